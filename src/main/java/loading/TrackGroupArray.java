/*
 * Wraps a varargs array of track groups with a fixed length; get throws
 * ArrayIndexOutOfBoundsException for any index outside 0 to length-1.
 */
package loading;

import tracks.TrackGroup;

public final class TrackGroupArray {
    public final int length;
    private final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        this.groups = groups;
        this.length = groups.length;
    }

    public TrackGroup get(int index) {
        return groups[index];
    }
}
