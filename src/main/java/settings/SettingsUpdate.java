/*
 * An empty final class with no fields or methods of its own.
 */
package settings;

public final class SettingsUpdate {
}
