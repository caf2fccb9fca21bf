/*
 * Holds one payload object, which is mutable and untyped.
 */
package tracks;

public final class InputState {
    public Object payload;
}
