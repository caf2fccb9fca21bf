/*
 * For each new image the reader delivers, this copies every plane into a fresh byte array and puts
 * it in a map with the plane's row and pixel strides. It then adds width, height and format, emits
 * the whole map through the event sink, and closes the image.
 */
package camera;

import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import imagestream.ImageReaderHolder;
import messaging.EventSink;

/** Sends each new image of the stream to the event sink: size, format and planes. */
public final class ImageAvailableCallback implements ImageReader.OnImageAvailableListener {
    public final EventSink eventSink;

    public ImageAvailableCallback(ImageReaderHolder holder, Object camera, EventSink eventSink, int variant) {
        this.eventSink = eventSink;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireNextImage();
        List<Map<String, Object>> planes = new ArrayList<>();
        for (Image.Plane plane : image.getPlanes()) {
            ByteBuffer buffer = plane.getBuffer();
            // The copy is needed because the plane's buffer is only valid until the image is
            // closed below; remaining() counts the bytes from the buffer's position to its limit.
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            Map<String, Object> planeMap = new HashMap<>();
            planeMap.put("bytes", bytes);
            planeMap.put("bytesPerRow", plane.getRowStride());
            planeMap.put("bytesPerPixel", plane.getPixelStride());
            planes.add(planeMap);
        }
        Map<String, Object> imageMap = new HashMap<>();
        imageMap.put("width", image.getWidth());
        imageMap.put("height", image.getHeight());
        imageMap.put("format", image.getFormat());
        imageMap.put("planes", planes);
        eventSink.success(imageMap);
        // The image is closed only after the map has been emitted, and the arrays copied into the
        // map stay valid after the close.
        image.close();
    }
}
