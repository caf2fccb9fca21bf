/*
 * Wraps a throwable as an opaque Object, so one slot can hold either a value or a failure.
 * Results.exceptionOrNull reads it back out.
 */
package util;

public final class Failures {
    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static Object of(Throwable exception) {
        return new Failure(exception);
    }
}
