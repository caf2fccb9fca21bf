/*
 * Releases a Surface and then a SurfaceTexture once a result is delivered. The result's value is
 * ignored, so success and failure are cleaned up the same way.
 */
package surfaces;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.function.Consumer;

public final class SurfaceCleanup implements Consumer<Object> {
    public final Surface surface;
    public final SurfaceTexture texture;

    public SurfaceCleanup(Surface surface, int variant, SurfaceTexture texture) {
        this.surface = surface;
        this.texture = texture;
    }

    @Override
    public void accept(Object result) {
        surface.release();
        texture.release();
    }
}
