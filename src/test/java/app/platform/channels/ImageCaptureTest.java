/*
 * Checks how ChannelHandler, given a Quirks list, processes a captured image. A multi-plane
 * format-35 image is encoded to a cropped JPEG carrying its rotation in EXIF. Format-256 data is
 * passed through, and trimmed only when IncorrectJpegMetadataQuirk is present. Any other format is
 * rejected. Every path must close the input image, which the fake Image records.
 */
package app.platform.channels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.Size;

import androidx.camera.core.impl.Quirks;
import camera.ImageProxy;
import capture.ProcessingInput;
import exif.ExifStreamReader;
import imageutil.ExifData;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import processing.ImagePacket;
import quirks.IncorrectJpegMetadataQuirk;

@RunWith(RobolectricTestRunner.class)
public class ImageCaptureTest {
    /**
     * One plane per byte array, with pixel stride 1. The first plane's row stride is the full
     * width; the others use half the width.
     */
    static final class Image implements ImageProxy {
        final PlaneProxy[] planes;
        final int width;
        final int height;
        boolean closed;

        Image(int width, int height, byte[]... planeBytes) {
            this.width = width;
            this.height = height;
            planes = new PlaneProxy[planeBytes.length];
            for (int i = 0; i < planeBytes.length; i++) {
                ByteBuffer buffer = ByteBuffer.wrap(planeBytes[i]);
                int rowStride = i == 0 ? width : width / 2;
                planes[i] = new PlaneProxy() {
                    public ByteBuffer getBuffer() { return buffer; }
                    public int getRowStride() { return rowStride; }
                    public int getPixelStride() { return 1; }
                };
            }
        }

        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public PlaneProxy[] getPlanes() { return planes; }
        public void close() { closed = true; }
    }

    /**
     * Wraps the image with crop rect (8, 4, 56, 44), rotation 90 and an identity transform. The
     * outer rotation is also 90.
     */
    static ProcessingInput input(Image image, int format, ExifData exif) {
        return new ProcessingInput(new ImagePacket(image, exif, format, new Size(image.width, image.height),
                new Rect(8, 4, 56, 44), 90, new Matrix(), null), 90);
    }

    @Test
    public void yuvImageBecomesCroppedJpegWithOrientation() throws Exception {
        byte[] luma = new byte[64 * 48];
        for (int i = 0; i < luma.length; i++) {
            // A horizontal gradient, value (column × 4), so the encoded image is not uniform.
            luma[i] = (byte) (i % 64 * 4);
        }
        // The chroma planes are half size in each dimension, 32x24, and filled with 128.
        byte[] chroma = new byte[32 * 24];
        java.util.Arrays.fill(chroma, (byte) 128);
        Image image = new Image(64, 48, luma, chroma, chroma.clone());

        ImagePacket jpeg = (ImagePacket) new ChannelHandler(new Quirks(Collections.emptyList()), 0).processImage(input(image, 35, null));

        byte[] bytes = (byte[]) jpeg.data;
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The crop is applied: 56-8 = 48 wide and 44-4 = 40 high. The rect is rebased to (0, 0)
        // and the transform shifted by (-8, -4). Rotation 90 is written as the EXIF orientation,
        // and the output format becomes 256.
        assertEquals(48, decoded.getWidth());
        assertEquals(40, decoded.getHeight());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, jpeg.exif.exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertEquals(256, jpeg.format);
        assertEquals(new Rect(0, 0, 48, 40), jpeg.cropRect);
        float[] values = new float[9];
        jpeg.transform.getValues(values);
        assertEquals(-8f, values[Matrix.MTRANS_X], 0f);
        assertEquals(-4f, values[Matrix.MTRANS_Y], 0f);
        assertTrue(image.closed);
    }

    @Test
    public void jpegPassesThroughTrimmedOnlyWithRecorderQuirk() throws Exception {
        byte[] bytes = {-1, -40, 0, 0, -1, -40, -1, -39};
        // The same bytes serve as both the image plane and the EXIF source.
        ExifData exif = new ExifData(new ExifStreamReader(new ByteArrayInputStream(bytes)));
        Image plain = new Image(8, 1, bytes);
        // Without quirks, format-256 data is returned byte for byte.
        ImagePacket whole = (ImagePacket) new ChannelHandler(new Quirks(Collections.emptyList()), 0).processImage(input(plain, 256, exif));
        assertArrayEquals(bytes, (byte[]) whole.data);
        assertTrue(plain.closed);

        List<Object> quirks = Collections.singletonList(new IncorrectJpegMetadataQuirk());
        Image recorded = new Image(8, 1, bytes);
        ImagePacket trimmed = (ImagePacket) new ChannelHandler(new Quirks(quirks), 0).processImage(input(recorded, 256, exif));
        // With the quirk, only the four bytes from index 4 onward are kept. The crop rect stays as
        // given rather than being rebased.
        assertArrayEquals(new byte[] {-1, -40, -1, -39}, (byte[]) trimmed.data);
        assertEquals(new Rect(8, 4, 56, 44), trimmed.cropRect);
        assertTrue(recorded.closed);
    }

    @Test
    public void otherFormatsThrowAndCloseTheImage() {
        Image image = new Image(8, 1, new byte[8]);
        // Format 17 throws IllegalArgumentException, and the image is still closed.
        assertThrows(IllegalArgumentException.class, () -> new ChannelHandler(new Quirks(Collections.emptyList()), 0).processImage(input(image, 17, null)));
        assertTrue(image.closed);
    }
}
