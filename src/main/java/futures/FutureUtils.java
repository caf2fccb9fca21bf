/*
 * Thin static wrappers over Guava Futures: one gives a view of a future whose cancellation leaves
 * the source future running, the other registers a callback to run on a given executor.
 */
package futures;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class FutureUtils {
    public static <V> ListenableFuture<V> nonCancellationPropagating(ListenableFuture<V> future) {
        return Futures.nonCancellationPropagating(future);
    }

    public static <V> void addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
        // The callback runs once the future completes, and is dispatched at once if the future has
        // already completed.
        Futures.addCallback(future, callback, executor);
    }
}
