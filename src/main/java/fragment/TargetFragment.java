/*
 * Receives an activity result together with the request code it answers.
 */
package fragment;

import android.content.Intent;

public interface TargetFragment {
    void deliverActivityResult(int requestCode, int resultCode, Intent data);
}
