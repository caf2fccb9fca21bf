/*
 * Ignores the method name and arguments entirely, so error and notImplemented are never sent.
 */
package handlers;

import messaging.MethodCall;
import messaging.MethodCallHandler;
import messaging.MethodResult;

/** Answers every call with success and no value. */
public final class CallHandler implements MethodCallHandler {
    public final int variant;

    public CallHandler(int variant) {
        this.variant = variant;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        result.success(null);
    }
}
