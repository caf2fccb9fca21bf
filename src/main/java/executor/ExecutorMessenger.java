/*
 * setMessageHandler registers handlers by channel name, and send dispatches synchronously on the
 * caller's thread, so the reply may arrive before send returns.
 */
package executor;

import java.util.HashMap;

import messaging.BinaryMessenger;
import messaging.MessageHandler;
import replies.ChannelResult;

/** The engine's side of the channels, in process: one handler per channel. */
public final class ExecutorMessenger implements BinaryMessenger {
    private final HashMap<String, MessageHandler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        // Registering a channel again replaces its handler, and a null handler is stored as null,
        // which send then treats as no handler.
        handlers.put(channel, handler);
    }

    /** Delivers a message to the channel's handler, which answers on reply; with no handler, reply gets null. */
    public void send(String channel, Object message, ChannelResult reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
