/*
 * An output of a surface processor that can be closed.
 */
package processing;

public interface SurfaceOutput {
    void close();
}
