/*
 * Adapts a Guava FutureCallback to a ResultCallback: failures go to onError, while a successful
 * result is dropped and onBufferReady is not called.
 */
package datastore;

import com.google.common.util.concurrent.FutureCallback;

import futures.ResultCallback;

/** Reports a failed future to the callback's error path. */
public final class PlatformCallback implements FutureCallback<Object> {
    public final ResultCallback callback;

    public PlatformCallback(ResultCallback callback, int variant) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable error) {
        callback.onError(error);
    }
}
