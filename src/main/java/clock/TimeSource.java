/*
 * Static clock whose readings only make sense as differences, because System.nanoTime has an
 * arbitrary origin.
 */
package clock;

public final class TimeSource {
    /** The monotonic time in microseconds. */
    public static long now() {
        // Integer division truncates, so 1,999 ns reads as 1.
        return System.nanoTime() / 1000;
    }
}
