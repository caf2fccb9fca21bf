// Stand-in for Flutter's accessibility channel delegate: holds the accessibility bridge.
package io.flutter.view;

public final class AccessibilityMessageHandler {
    public final AccessibilityBridge bridge;

    public AccessibilityMessageHandler(AccessibilityBridge bridge) {
        this.bridge = bridge;
    }
}
