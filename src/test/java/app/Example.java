/*
 * Runs as a plain main program. It first walks the key-parsing path, then the channel path, where
 * the answer is captured in a ChannelResult and printed.
 */
package app;

import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;

import java.nio.charset.StandardCharsets;

import aead.AesGcmParameters;
import app.dispatch.TaskDispatcher;
import app.platform.channels.ChannelHandler;
import executor.ExecutorMessenger;
import keys.Key;
import messaging.MessageCodec;
import messaging.MethodCall;
import replies.ChannelResult;
import serialization.ProtoKeySerialization;

/** Parses one AES-GCM key and answers one navigation call sent through the engine's messenger. */
public class Example {
    public static void main(String[] args) throws Exception {
        // Serializes a key with a 16-byte value and its version left unset; the tests show that
        // version 1 is rejected.
        ByteString stored = AesGcmKey.newBuilder().setKeyValue(ByteString.copyFrom(new byte[16])).build().toByteString();
        // Kind 13 is the one the tests pair with the AesGcmKey type URL. With the TINK prefix, 42
        // is kept as the id requirement.
        Key key = new TaskDispatcher(13).parseKey(new ProtoKeySerialization(
                "type.googleapis.com/google.crypto.tink.AesGcmKey", stored, OutputPrefixType.TINK, 42));
        // The cast expects AES-GCM parameters, as the tests also do for this kind.
        AesGcmParameters parameters = (AesGcmParameters) key.parameters;
        System.out.printf("AES-GCM key: %d-byte key, %d-byte IV, %d-byte tag, variant %s, id %d%n",
                parameters.keySize, parameters.ivSize, parameters.tagSize, parameters.variant, key.idRequirement);

        ExecutorMessenger messenger = new ExecutorMessenger();
        new ChannelHandler(messenger);
        ChannelResult reply = new ChannelResult();
        // Encodes a pushRoute call with the argument "/home" and sends it. The answer lands in
        // reply.answer.
        messenger.send("flutter/navigation", MessageCodec.INSTANCE.encodeMethodCall(new MethodCall("pushRoute", "/home")), reply);
        // The answer must be a byte array for this cast to succeed; it is printed as UTF-8 text.
        System.out.println("flutter/navigation reply: " + new String((byte[]) reply.answer, StandardCharsets.UTF_8));
    }
}
