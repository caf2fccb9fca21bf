/*
 * Holds a queue of pending intent-sender entries and the store of active fragments keyed by who.
 */
package fragment;

import java.util.ArrayDeque;

public final class FragmentManagerImpl {
    public final ArrayDeque<PendingIntentSender> pendingIntentSenders = new ArrayDeque<>();
    public final FragmentStore fragmentStore = new FragmentStore();
}
