/*
 * Returns an executor that runs each task at once on the caller's thread.
 */
package util;

import java.util.concurrent.Executor;

public final class DirectExecutor {
    public static Executor get() {
        return Runnable::run;
    }
}
