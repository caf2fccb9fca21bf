/*
 * Writes an error-level log entry with the caller's tag, message and throwable.
 */
package logging;

import android.util.Log;

public final class CameraLog {
    public static void log(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
