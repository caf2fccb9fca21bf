/*
 * An Android View that is a PointerIconTarget through View's own setPointerIcon.
 */
package views;

import android.content.Context;
import android.view.View;

import pointer.PointerIconTarget;

public class HostView extends View implements PointerIconTarget {
    public HostView(Context context) {
        super(context);
    }
}
