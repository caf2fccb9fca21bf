/*
 * Packs an error as three strings: the class's simple name, the message, which may be null, and
 * the full stack trace.
 */
package util;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

public final class ErrorWrapper {
    public static List<Object> wrap(Throwable error) {
        return Arrays.asList(error.getClass().getSimpleName(), error.getMessage(), Log.getStackTraceString(error));
    }
}
