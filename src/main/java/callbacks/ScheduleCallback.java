/*
 * onSchedule writes a warning only when it is given an error; a null argument produces no output.
 */
package callbacks;

import android.util.Log;

/** Logs an event that could not be scheduled. */
public final class ScheduleCallback {
    public ScheduleCallback(int variant) {
    }

    public void onSchedule(Exception error) {
        if (error != null) {
            Log.w("SessionEvents", "Failed to send event", error);
        }
    }
}
