/*
 * Serializes an event to UTF-8 JSON bytes through the shared EncoderHolder. An encoding failure
 * becomes UncheckedIOException, which is a RuntimeException. Transport.schedule catches it and
 * hands it to its callback, so it does not escape.
 */
package payloads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import functions.Transform;
import support.EncoderHolder;

/** Turns an event into the bytes a transport sends: its JSON encoding. */
public final class PayloadTransformer implements Transform {
    public PayloadTransformer(Object owner, int variant) {
    }

    @Override
    public Object apply(Object event) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            EncoderHolder.encoder.encode(stream, event);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return stream.toByteArray();
    }
}
