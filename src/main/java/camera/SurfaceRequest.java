/*
 * The provider answers a request with provideSurface, which stores the surface together with an
 * executor and a completion callback. Later, release runs that callback on the executor and passes
 * it the request itself.
 */
package camera;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** A camera's request for a surface of the given resolution. */
public final class SurfaceRequest {
    public final Size resolution;
    public Surface surface;
    private Executor executor;
    private Consumer<Object> onDone;

    public SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer<Object> onDone) {
        this.surface = surface;
        this.executor = executor;
        this.onDone = onDone;
    }

    /** Called by the camera when it no longer uses the surface. */
    public void release() {
        // If release is called before provideSurface, executor is still null and this throws
        // NullPointerException, so provideSurface must come first.
        executor.execute(() -> onDone.accept(this));
    }
}
