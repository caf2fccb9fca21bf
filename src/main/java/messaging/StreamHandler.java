/*
 * Starts an image stream into an EventSink, and stops it again.
 */
package messaging;

public interface StreamHandler {
    void setImageListener(Object arguments, EventSink eventSink);

    void clearImageListener(Object arguments);
}
