/*
 * Forwards invoke unchanged to the wrapped transform, passing the same value and continuation. Its
 * result or suspension is therefore exactly the wrapped one's.
 */
package updates;

import coroutines.Continuation;
import functions.MethodRequest;

/** Delegates the data store's update to the caller's transform. */
public final class UpdateTransform implements MethodRequest {
    public final MethodRequest transform;

    public UpdateTransform(MethodRequest transform, Continuation completion) {
        this.transform = transform;
    }

    @Override
    public Object invoke(Object value, Continuation continuation) {
        return transform.invoke(value, continuation);
    }
}
