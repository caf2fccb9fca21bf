/*
 * Writes error-level messages to the Android log under the fixed tag Evaluation.
 */
package evaluation;

import android.util.Log;

public final class Logger {
    public static void error(String message) {
        Log.e("Evaluation", message);
    }
}
