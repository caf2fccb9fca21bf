/*
 * Two-way callback: it receives a ready result on success or the Throwable on failure.
 */
package futures;

public interface ResultCallback {
    void onBufferReady(Object result);

    void onError(Throwable error);
}
