/*
 * Checked exception that carries only a message; JpegEncoder throws it when compression fails.
 */
package codec;

public final class EncodeException extends Exception {
    public EncodeException(String message) {
        super(message);
    }
}
