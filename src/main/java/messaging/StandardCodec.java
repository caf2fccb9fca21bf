/*
 * encode writes each value as one tag byte followed by its content through DataOutputStream,
 * recursing into lists and maps, and decode reads the same layout back. The envelope and call
 * encoders are inherited from MessageCodec and call this encode, so they also produce this binary
 * form.
 */
package messaging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A binary codec: each value is a type tag followed by its big-endian content. */
public final class StandardCodec extends MessageCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    @Override
    public byte[] encode(Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes), value);
        } catch (IOException e) {
            // ByteArrayOutputStream does not fail on write, so an IOException here is not
            // expected; the IllegalArgumentException for an unsupported type is not caught and
            // passes straight through.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    @Override
    public Object decode(byte[] bytes) {
        try {
            return read(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            // Truncated input ends in an EOFException from the reads and is reported here as
            // corruption; any bytes after the first value are ignored.
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    @Override
    public MethodCall decodeMethodCall(byte[] bytes) {
        // The message must decode to a map, or the cast throws ClassCastException; a missing key
        // gives a null method or null arguments.
        Map<?, ?> call = (Map<?, ?>) decode(bytes);
        return new MethodCall((String) call.get("method"), call.get("args"));
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            // Tags written: 0 null, 1 true, 2 false, 3 int, 4 long, 6 double, 7 string, 8 byte
            // array, 12 list, 13 map; tags 5 and 9 to 11 are never produced.
            out.writeByte(0);
        } else if (value instanceof Boolean) {
            out.writeByte((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.writeByte(3);
            // Ints take four big-endian bytes, so 258 encodes as 3, 0, 0, 1, 2.
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeByte(4);
            out.writeLong((Long) value);
        } else if (value instanceof Double) {
            out.writeByte(6);
            out.writeDouble((Double) value);
        } else if (value instanceof String) {
            out.writeByte(7);
            // The length prefix counts UTF-8 bytes rather than characters; for example, "hi"
            // encodes as 7, 0, 0, 0, 2 followed by its two bytes.
            writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.writeByte(8);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            out.writeByte(12);
            // The size comes first and then each item recursively, so an empty list is the tag 12
            // followed by four zero bytes.
            out.writeInt(((List<?>) value).size());
            for (Object item : (List<?>) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.writeByte(13);
            out.writeInt(((Map<?, ?>) value).size());
            // Keys and values alternate in the map's iteration order, so equal HashMaps may
            // produce different byte sequences.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            // Float, Short, Set and any other unlisted type end here, and the exception leaves
            // encode uncaught.
            throw new IllegalArgumentException("Unsupported value: " + value.getClass().getName());
        }
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        // A negative length prefix makes this allocation throw NegativeArraySizeException, which
        // is not converted into the corruption message.
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    private static Object read(DataInputStream in) throws IOException {
        // readByte is signed, so a byte above 127 gives a negative tag and falls to the default
        // branch.
        int tag = in.readByte();
        switch (tag) {
            case 0:
                return null;
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                // Values come back as Integer, Long and Double, matching the wrapper types that
                // encode accepted.
                return in.readInt();
            case 4:
                return in.readLong();
            case 6:
                return in.readDouble();
            case 7:
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case 8:
                return readBytes(in);
            case 12:
                int size = in.readInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            case 13:
                int count = in.readInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < count; i++) {
                    // Arguments are evaluated left to right, so the key is read before its value,
                    // and a repeated key keeps the last value.
                    map.put(read(in), read(in));
                }
                return map;
            default:
                throw new IllegalArgumentException("Message corrupted: unknown tag " + tag);
        }
    }
}
