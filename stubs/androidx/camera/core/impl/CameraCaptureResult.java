// Stand-in for CameraX's camera capture result.
package androidx.camera.core.impl;

/**
 * An empty class here, while in CameraX this type is an interface.
 */
public final class CameraCaptureResult {
}
