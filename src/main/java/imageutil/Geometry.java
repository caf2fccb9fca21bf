/*
 * Static holder for a shared rectangle that spans the full normalized range.
 */
package imageutil;

import android.graphics.RectF;

public final class Geometry {
    /** The normalized device rect, from -1 to 1 on both axes. */
    public static final RectF DEFAULT_RECT = new RectF(-1, -1, 1, 1);
}
