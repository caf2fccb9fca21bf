/*
 * Receives each successful event as an untyped object.
 */
package messaging;

public interface EventSink {
    void success(Object event);
}
