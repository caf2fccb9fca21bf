// Stand-in for the keyboard channel handler: holds its owner and reports the pressed keys.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;

import messaging.MethodCall;
import messaging.MethodCallHandler;
import messaging.MethodResult;

public final class ChannelMethodHandler implements MethodCallHandler {
    public Object channel;

    public ChannelMethodHandler(Object channel) {
        this.channel = channel;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        // Always answers with an empty map, so no pressed key is ever reported. Flutter's keyboard
        // channel returns the keys that are actually held down.
        if (call.method.equals("getKeyboardState")) {
            result.success(new HashMap<Long, Long>());
        } else {
            result.notImplemented();
        }
    }
}
