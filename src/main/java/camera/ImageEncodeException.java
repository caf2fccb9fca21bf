/*
 * Checked exception that wraps a message and the underlying cause.
 */
package camera;

public final class ImageEncodeException extends Exception {
    public ImageEncodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
