/*
 * Reads the exception out of a value made by Failures.of, and returns null otherwise.
 */
package results;

import util.Failures;

public final class Results {
    public static Throwable exceptionOrNull(Object value) {
        return value instanceof Failures.Failure ? ((Failures.Failure) value).exception : null;
    }
}
