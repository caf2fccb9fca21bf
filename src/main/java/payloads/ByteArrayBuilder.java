/*
 * Makes a byte array of the given size with every element set to fill.
 */
package payloads;

import java.util.Arrays;

public final class ByteArrayBuilder {
    public final byte[] bytes;

    public ByteArrayBuilder(int size, byte fill) {
        bytes = new byte[size];
        Arrays.fill(bytes, fill);
    }
}
