// Stand-in for Flutter's accessibility bridge: sends events for virtual nodes through the root view.
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public final class o_2 {
    public final View a;

    public o_2(View a) {
        this.a = a;
    }

    public void g(int nodeId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(a.getContext().getPackageName());
        event.setSource(a, nodeId);
        a.sendAccessibilityEventUnchecked(event);
    }
}
