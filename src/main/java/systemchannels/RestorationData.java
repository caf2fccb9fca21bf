/*
 * Registers a handler on the restoration channel at construction and keeps the data the engine
 * provides. setRestorationData records that data, marks it as provided and answers any reply that
 * was parked waiting for it.
 */
package systemchannels;

import java.util.HashMap;
import java.util.Map;

import app.platform.channels.ChannelHandler;
import messaging.BinaryMessenger;
import messaging.MethodChannel;
import messaging.StandardCodec;

/** The app's restoration data, exchanged on "flutter/restoration". */
public final class RestorationData {
    public final boolean waitForData;
    public byte[] data;
    public boolean dataRequested;
    public boolean dataProvided;
    public ChannelReply pendingReply;

    public RestorationData(BinaryMessenger messenger, boolean waitForData) {
        this.waitForData = waitForData;
        new MethodChannel(messenger, "flutter/restoration", StandardCodec.INSTANCE, null).setMethodCallHandler(new ChannelHandler(this, 14));
    }

    /** The engine provides the data; a get parked while waiting for it is answered now. */
    public void setRestorationData(byte[] data) {
        this.data = data;
        dataProvided = true;
        // The parked reply is answered once and then cleared, so a later call to
        // setRestorationData does not answer it a second time.
        if (pendingReply != null) {
            pendingReply.success(toMap(data));
            pendingReply = null;
        }
    }

    /**
     * Always reports enabled as true, alongside the bytes passed in, which are not checked for
     * null. For example, data {1, 2} gives {enabled=true, data=[1, 2]}.
     */
    public static Map<String, Object> toMap(byte[] data) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("enabled", true);
        map.put("data", data);
        return map;
    }
}
