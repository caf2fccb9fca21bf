/*
 * setMethodCallHandler registers a raw handler under this channel's name. For each message it
 * decodes the byte array into a MethodCall with the codec, then passes the handler a ChannelReply
 * that encodes answers with the same codec.
 */
package messaging;

import systemchannels.ChannelReply;

/** A named channel whose messages are method calls encoded with its codec. */
public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec codec;

    public MethodChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // Messages must be byte arrays; anything else fails the cast with ClassCastException
        // before the handler runs.
        messenger.setMessageHandler(name, (message, reply) -> handler.onMethodCall(codec.decodeMethodCall((byte[]) message), new ChannelReply(codec, reply)));
    }
}
