/*
 * Single-method function from an untyped request to an untyped result.
 */
package functions;

public interface ResultFunction {
    Object invoke(Object request);
}
