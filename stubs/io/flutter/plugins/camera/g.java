// Stand-in for the Flutter camera plugin's camera: its image stream reader and handler.
package io.flutter.plugins.camera;

import android.os.Handler;

import imagestream.ImageReaderHolder;

public final class g {
    public ImageReaderHolder r;
    public Object y;
    public Handler m;
}
