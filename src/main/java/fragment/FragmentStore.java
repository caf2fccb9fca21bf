/*
 * Maps who strings to active fragments; findFragmentByWho returns null for a who that is not
 * registered.
 */
package fragment;

import java.util.HashMap;

public final class FragmentStore {
    public final HashMap<String, TargetFragment> active = new HashMap<>();

    public TargetFragment findFragmentByWho(String who) {
        return active.get(who);
    }
}
