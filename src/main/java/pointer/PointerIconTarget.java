/*
 * Something that can be given an Android pointer icon to show.
 */
package pointer;

import android.view.PointerIcon;

public interface PointerIconTarget {
    void setPointerIcon(PointerIcon icon);
}
