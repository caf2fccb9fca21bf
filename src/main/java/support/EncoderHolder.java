/*
 * The single shared instance, encoder, is the one PayloadTransformer calls. It keeps no state, so
 * one instance serves every caller.
 */
package support;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** Writes a value as a JSON object of its public fields. */
public final class EncoderHolder {
    public static final EncoderHolder encoder = new EncoderHolder();

    public void encode(OutputStream stream, Object value) throws IOException {
        JSONObject json = new JSONObject();
        try {
            // getFields returns every public field, including inherited and static ones, in no
            // fixed order. Each value goes through JSONObject.wrap, so arrays, collections and
            // maps become JSON values.
            for (Field field : value.getClass().getFields()) {
                json.put(field.getName(), JSONObject.wrap(field.get(value)));
            }
        } catch (IllegalAccessException | JSONException e) {
            // Reflection and JSON failures, such as a non-finite number rejected by put, are
            // reported as IOException.
            throw new IOException(e);
        }
        stream.write(json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
