/*
 * Ties one backend, one name and one transformer together for every event this transport sends.
 */
package transport;

import com.google.android.datatransport.Backend;

import callbacks.ScheduleCallback;
import functions.Transform;

/** Sends events of one kind to the backend, each transformed to bytes. */
public final class Transport {
    public final Backend backend;
    public final String name;
    public final Transform transformer;

    public Transport(Backend backend, String name, Transform transformer) {
        this.backend = backend;
        this.name = name;
        this.transformer = transformer;
    }

    /**
     * The callback is called once: with null after send returns, or with the RuntimeException
     * thrown by the transform, the byte[] cast or send. Checked exceptions are not caught here.
     */
    public void schedule(TransportEvent event, ScheduleCallback callback) {
        try {
            // The transformer must return a byte[]. Any other type fails the cast, and that
            // failure reaches the callback like any other.
            backend.send(name, (byte[]) transformer.apply(event.payload));
        } catch (RuntimeException e) {
            callback.onSchedule(e);
            return;
        }
        callback.onSchedule(null);
    }
}
