/*
 * Adapts MethodResult to a ChannelResult. Each outcome becomes exactly one reply, and for success
 * and error the codec builds that reply's body.
 */
package systemchannels;

import messaging.MessageCodec;
import messaging.MethodResult;
import replies.ChannelResult;

/** Encodes a method call's result as an envelope and answers the channel with it. */
public final class ChannelReply implements MethodResult {
    public final MessageCodec codec;
    public final ChannelResult reply;

    public ChannelReply(MessageCodec codec, ChannelResult reply) {
        this.codec = codec;
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        reply.reply(codec.encodeSuccessEnvelope(result));
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.reply(codec.encodeErrorEnvelope(code, message, details));
    }

    @Override
    public void notImplemented() {
        // Not-implemented is answered with a null reply rather than an encoded envelope, which
        // sets it apart from both success and error.
        reply.reply(null);
    }
}
