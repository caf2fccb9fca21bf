/*
 * Handles a decoded method call and answers through the given MethodResult.
 */
package messaging;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
