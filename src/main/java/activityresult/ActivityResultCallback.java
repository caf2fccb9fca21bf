/*
 * Declares one callback that receives a result as a plain Object.
 */
package activityresult;

public interface ActivityResultCallback {
    void onIntentSenderResult(Object result);
}
