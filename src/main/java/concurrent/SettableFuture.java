/*
 * Makes AbstractFuture's protected set and setException public; each returns false if the future
 * was already completed or cancelled.
 */
package concurrent;

import com.google.common.util.concurrent.AbstractFuture;

public final class SettableFuture<V> extends AbstractFuture<V> {
    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable error) {
        return super.setException(error);
    }
}
