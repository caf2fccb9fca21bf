/*
 * Read-only view of an image's width, height and planes, where each plane exposes its bytes
 * together with its row and pixel strides.
 */
package camera;

import java.nio.ByteBuffer;

/** A camera image, owned by the camera that hands it in. */
public interface ImageProxy {
    interface PlaneProxy {
        ByteBuffer getBuffer();

        int getRowStride();

        int getPixelStride();
    }

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    void close();
}
