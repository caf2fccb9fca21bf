/*
 * Carries one captured image through processing: its pixel data, EXIF data, format, size, crop
 * rectangle, rotation, transform matrix and capture result. Every field is final and set once in
 * the constructor, so a packet never points at different objects later. The objects it refers to,
 * such as the Rect and Matrix, can still be changed by whoever holds them.
 */
package processing;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.impl.CameraCaptureResult;
import imageutil.ExifData;

/** A captured image with what it takes to encode it; format 35 is YUV_420_888, 256 JPEG. */
public final class ImagePacket {
    public final Object data;
    public final ExifData exif;
    public final int format;
    public final Size size;
    public final Rect cropRect;
    public final int rotationDegrees;
    public final Matrix transform;
    public final CameraCaptureResult captureResult;

    public ImagePacket(Object data, ExifData exif, int format, Size size, Rect cropRect, int rotationDegrees, Matrix transform, CameraCaptureResult captureResult) {
        this.data = data;
        this.exif = exif;
        this.format = format;
        this.size = size;
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.transform = transform;
        this.captureResult = captureResult;
    }
}
