/*
 * A stream counts as prepared once its track groups are set. ensurePrepared throws
 * IllegalStateException for as long as they are null.
 */
package playback;

import loading.LoadableSource;
import loading.TrackGroupArray;

/** One stream of a media period; it is prepared once its track groups are known. */
public final class StreamConfig implements LoadableSource {
    public TrackGroupArray trackGroups;

    public void ensurePrepared() {
        if (trackGroups == null) {
            throw new IllegalStateException("The stream is not prepared.");
        }
    }
}
