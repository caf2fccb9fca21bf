/*
 * Holds one period's streams, the callback for preparation and loading, and a count of streams
 * still to prepare.
 */
package playback;

import loading.TrackGroupArray;

/** A media period made of several streams; it is prepared when the last of them is. */
public final class PeriodCoordinator {
    public interface Callback {
        void onPrepared(PeriodCoordinator period);

        void onContinueLoading(PeriodCoordinator period);
    }

    public final Callback callback;
    public final StreamConfig[] streams;
    public int pendingCount;
    public TrackGroupArray trackArray;

    public PeriodCoordinator(Callback callback, StreamConfig... streams) {
        this.callback = callback;
        this.streams = streams;
        // Every stream starts out pending, so zero streams give a count of zero from the start.
        this.pendingCount = streams.length;
    }
}
