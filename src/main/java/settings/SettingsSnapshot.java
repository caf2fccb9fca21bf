/*
 * An empty final class that holds no state and declares no methods.
 */
package settings;

public final class SettingsSnapshot {
}
