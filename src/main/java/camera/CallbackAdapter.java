/*
 * Holds two untyped, mutable references for other code to set and read.
 */
package camera;

public final class CallbackAdapter {
    public Object accessibilityDelegate;
    public Object surfaceProcessor;
}
