/*
 * Registers a message handler under a channel name.
 */
package messaging;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MessageHandler handler);
}
