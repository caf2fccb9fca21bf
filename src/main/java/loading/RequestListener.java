/*
 * Notified with the LoadableSource whose state changed.
 */
package loading;

public interface RequestListener {
    void onStateChanged(LoadableSource source);
}
