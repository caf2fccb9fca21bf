package tracks;

public final class SurfaceHandle {
}
