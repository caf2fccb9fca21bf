/*
 * Every buffer belongs to one shared queue. enqueue marks the buffer closed, appends it to that
 * queue, and only then completes releaseFuture, so anything listening on the future finds the
 * buffer already queued.
 */
package buffers;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import concurrent.SettableFuture;

/** An encoder input buffer; enqueueing hands it to the encoder's queue and releases it. */
public final class InputBuffer {
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final SettableFuture<Object> releaseFuture = new SettableFuture<>();
    public final Queue<InputBuffer> queue;
    public long timestamp;
    public boolean timestampSet;

    public InputBuffer(Queue<InputBuffer> queue) {
        this.queue = queue;
    }

    public void enqueue() {
        closed.set(true);
        queue.add(this);
        releaseFuture.set(null);
    }
}
