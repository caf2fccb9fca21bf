/*
 * Immutable record that pairs a fragment's who string with the request code of its launch.
 */
package fragment;

public final class PendingIntentSender {
    public final String who;
    public final int requestCode;

    public PendingIntentSender(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
