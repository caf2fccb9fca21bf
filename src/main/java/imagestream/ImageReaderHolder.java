/*
 * Mutable holder for a single untyped reader reference, which is null until it is set.
 */
package imagestream;

public final class ImageReaderHolder {
    public Object reader;
}
