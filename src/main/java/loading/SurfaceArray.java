package loading;

import tracks.SurfaceHandle;

public final class SurfaceArray {
    public final int length;
    private final SurfaceHandle[] handles;

    public SurfaceArray(SurfaceHandle... handles) {
        this.handles = handles;
        this.length = handles.length;
    }

    public SurfaceHandle get(int index) {
        return handles[index];
    }
}
