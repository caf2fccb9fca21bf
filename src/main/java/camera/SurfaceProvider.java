/*
 * Single-method interface through which a SurfaceRequest is handed to whatever supplies surfaces.
 */
package camera;

public interface SurfaceProvider {
    void attachSurface(SurfaceRequest request);
}
