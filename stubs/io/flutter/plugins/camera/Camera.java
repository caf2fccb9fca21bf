// Stand-in for the Flutter camera plugin's camera: its image stream reader and handler.
package io.flutter.plugins.camera;

import android.os.Handler;

import imagestream.ImageReaderHolder;

public final class Camera {
    public ImageReaderHolder imageStreamReader;
    public Object captureProps;
    public Handler backgroundHandler;
}
