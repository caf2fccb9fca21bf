/*
 * An empty final class with no state or methods.
 */
package tracks;

public final class TrackGroup {
}
