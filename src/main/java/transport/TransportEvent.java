/*
 * Pairs a payload with a priority; Transport reads only the payload.
 */
package transport;

public final class TransportEvent {
    public final Object payload;
    public final Priority priority;

    public TransportEvent(Object payload, Priority priority, Object productData) {
        this.payload = payload;
        this.priority = priority;
    }
}
