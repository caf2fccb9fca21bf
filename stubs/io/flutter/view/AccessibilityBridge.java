// Stand-in for Flutter's accessibility bridge: sends events for virtual nodes through the root view.
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityBridge {
    public final View rootAccessibilityView;

    public AccessibilityBridge(View rootAccessibilityView) {
        this.rootAccessibilityView = rootAccessibilityView;
    }

    /**
     * Sends even with accessibility off. Flutter returns early unless its AccessibilityManager is
     * enabled.
     */
    public void sendAccessibilityEvent(int virtualViewId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(rootAccessibilityView.getContext().getPackageName());
        event.setSource(rootAccessibilityView, virtualViewId);
        rootAccessibilityView.sendAccessibilityEventUnchecked(event);
    }
}
