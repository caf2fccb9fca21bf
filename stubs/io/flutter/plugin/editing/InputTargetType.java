// Stand-in for Flutter's text input target types.
package io.flutter.plugin.editing;

public enum InputTargetType { NO_TARGET, FRAMEWORK_CLIENT, VIRTUAL_DISPLAY_PLATFORM_VIEW, PHYSICAL_DISPLAY_PLATFORM_VIEW }
