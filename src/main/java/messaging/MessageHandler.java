/*
 * Receives one raw message and the ChannelResult on which to answer it.
 */
package messaging;

import replies.ChannelResult;

public interface MessageHandler {
    void onMessage(Object message, ChannelResult reply);
}
