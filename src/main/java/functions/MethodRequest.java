/*
 * Function of a value and a Continuation that returns an untyped result.
 */
package functions;

import coroutines.Continuation;

public interface MethodRequest {
    Object invoke(Object value, Continuation continuation);
}
