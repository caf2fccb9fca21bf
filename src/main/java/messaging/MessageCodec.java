/*
 * encode turns values into UTF-8 JSON text and decode parses text back. The call and envelope
 * helpers are built on those two methods, so a subclass that overrides them, like StandardCodec,
 * changes the wire format of everything.
 */
package messaging;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The JSON method codec: a call is {"method": name, "args": arguments}, a success envelope
 * [result] and an error envelope [code, message, details]. Decoded values stay org.json values.
 */
public class MessageCodec {
    public static final MessageCodec INSTANCE = new MessageCodec();

    public byte[] encode(Object value) {
        // JSONObject.wrap returns null for a value it cannot wrap, and String.valueOf then yields
        // the text null.
        return String.valueOf(JSONObject.wrap(value)).getBytes(StandardCharsets.UTF_8);
    }

    public Object decode(byte[] bytes) {
        try {
            return new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
        } catch (JSONException e) {
            // Rethrown unchecked, so callers need not catch the checked JSONException.
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    public MethodCall decodeMethodCall(byte[] bytes) {
        JSONObject call = (JSONObject) decode(bytes);
        Object arguments = call.opt("args");
        // Missing args and JSON null args both become Java null, and a missing method becomes the
        // empty string; a message that is not a JSON object fails the cast with
        // ClassCastException.
        return new MethodCall(call.optString("method"), arguments == JSONObject.NULL ? null : arguments);
    }

    public byte[] encodeMethodCall(MethodCall call) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", call.method);
        map.put("args", call.arguments);
        return encode(map);
    }

    public byte[] encodeSuccessEnvelope(Object result) {
        return encode(Collections.singletonList(result));
    }

    public byte[] encodeErrorEnvelope(String code, String message, Object details) {
        return encode(Arrays.asList(code, message, details));
    }
}
