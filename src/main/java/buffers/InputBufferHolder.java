/*
 * Keeps a time provider and an executor for buffer work and records reported errors. Only the
 * Throwable is kept, and each report replaces the previous one.
 */
package buffers;

import java.util.concurrent.Executor;

public final class InputBufferHolder {
    public final Object timeProvider;
    public final Executor executor;
    public Throwable error;

    public InputBufferHolder(Object timeProvider, Executor executor) {
        this.timeProvider = timeProvider;
        this.executor = executor;
    }

    public void reportError(int code, String message, Throwable error) {
        this.error = error;
    }
}
