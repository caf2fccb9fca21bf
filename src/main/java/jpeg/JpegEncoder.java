/*
 * encode converts the crop of a three-plane image pixel by pixel to ARGB, compresses that Bitmap
 * to JPEG, and splices an Exif segment in after the first two bytes. The rotation therefore
 * travels as orientation metadata, and the pixels themselves are never rotated.
 */
package jpeg;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import camera.ImageProxy;
import codec.EncodeException;

public final class JpegEncoder {
    /** Encodes the crop of a YUV_420_888 image as JPEG, with the rotation as its Exif orientation. */
    public static byte[] encode(ImageProxy image, Rect crop, int quality, int rotationDegrees) throws EncodeException {
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer(), u = planes[1].getBuffer(), v = planes[2].getBuffer();
        // One int per cropped pixel, filled row by row; the crop must lie inside the image, or the
        // absolute ByteBuffer.get throws IndexOutOfBoundsException.
        int[] argb = new int[crop.width() * crop.height()];
        int i = 0;
        for (int row = crop.top; row < crop.bottom; row++) {
            for (int col = crop.left; col < crop.right; col++) {
                int luma = y.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride()) & 0xff;
                // Chroma is sampled at half resolution, so rows 4–5 and columns 6–7 all share the
                // sample at row 2, column 3; subtracting 128 centres that sample on zero.
                int cb = (u.get(row / 2 * planes[1].getRowStride() + col / 2 * planes[1].getPixelStride()) & 0xff) - 128;
                int cr = (v.get(row / 2 * planes[2].getRowStride() + col / 2 * planes[2].getPixelStride()) & 0xff) - 128;
                // Shift binds tighter than |, so each clamped channel lands in its own byte; for
                // example, luma 200 with cr 60 gives red 200 + 84.1, which clamps to 255.
                argb[i++] = 0xff000000 | clamp(luma + 1.402 * cr) << 16 | clamp(luma - 0.344 * cb - 0.714 * cr) << 8 | clamp(luma + 1.772 * cb);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg)) {
            throw new EncodeException("Bitmap.compress failed");
        }
        byte[] bytes = jpeg.toByteArray();
        // Only exactly 90, 180 and 270 map to a rotated orientation code; 0, 360, negative or any
        // other value falls back to 1.
        int orientation = rotationDegrees == 90 ? 6 : rotationDegrees == 180 ? 3 : rotationDegrees == 270 ? 8 : 1;
        // An APP1 Exif segment right after the start-of-image marker: a big-endian TIFF header and
        // one IFD with the single Orientation (0x0112) SHORT entry.
        byte[] exif = {-1, -31, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 1, 18, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length + exif.length);
        // The output is the JPEG's first two bytes, then the segment, then the rest of the JPEG,
        // so it grows by exactly exif.length bytes.
        out.write(bytes, 0, 2);
        out.write(exif, 0, exif.length);
        out.write(bytes, 2, bytes.length - 2);
        return out.toByteArray();
    }

    private static int clamp(double value) {
        // Clamping happens before the cast truncates, so 254.9 becomes 254 and -3.2 becomes 0.
        return (int) Math.max(0, Math.min(255, value));
    }
}
