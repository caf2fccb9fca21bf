/*
 * Sends encoded method calls through an ExecutorMessenger to channel handlers that register on it
 * when constructed, then checks the encoded replies and their effects. Covered channels are
 * keyboard, navigation, text input, restoration, accessibility and mouse cursor. A shadow
 * AutofillManager records autofill notifications so the text-input flow can check virtual ids and
 * screen bounds. The Reply subclass counts replies, which separates "answered with null" from
 * "never answered". The text-input test depends on call order, since each JSON method changes the
 * plugin state that later steps read.
 */
package app.platform.channels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;
import camera.CallbackAdapter;
import com.google.android.gms.internal.measurement.ChannelMethodHandler;
import executor.ExecutorMessenger;
import io.flutter.plugin.editing.InputTargetType;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.view.AccessibilityMessageHandler;
import io.flutter.view.AccessibilityBridge;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import messaging.BinaryMessenger;
import messaging.MessageCodec;
import messaging.MethodCall;
import messaging.StandardCodec;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import replies.ChannelResult;
import systemchannels.ChannelReply;
import systemchannels.RestorationData;
import textchannel.TextInputChannel;
import views.HostView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelsTest.RecordingAutofill.class)
public class ChannelsTest {
    @Implements(AutofillManager.class)
    public static class RecordingAutofill {
        /**
         * The list is static and never cleared, so the indexes read in textInputFlow assume no
         * earlier autofill calls in the same JVM.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void notifyViewEntered(View view, int virtualId, Rect bounds) {
            calls.add("entered " + virtualId + " " + bounds.toShortString());
        }

        @Implementation
        protected void notifyViewExited(View view, int virtualId) {
            calls.add("exited " + virtualId);
        }

        @Implementation
        protected void commit() {
            calls.add("commit");
        }
    }

    /** Counts the answers, so that "answered with null" and "not answered" differ. */
    static final class Reply extends ChannelResult {
        int count;

        @Override
        public void reply(Object answer) {
            count++;
            super.reply(answer);
        }
    }

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Channels constructed with this messenger register on it. When two register the same channel
     * name, the later one receives, as the restoration test relies on.
     */
    final ExecutorMessenger messenger = new ExecutorMessenger();

    /**
     * Encodes the call with the given codec and delivers it synchronously, so the reply can be
     * inspected as soon as this returns.
     */
    Reply send(String channel, MessageCodec codec, String method, Object arguments) {
        Reply reply = new Reply();
        messenger.send(channel, codec.encodeMethodCall(new MethodCall(method, arguments)), reply);
        return reply;
    }

    /**
     * Uses the JSON method codec on the text-input channel. A null return means the handler
     * answered with null, which is how an unknown method shows up.
     */
    String json(String method, Object arguments) {
        byte[] answer = (byte[]) send("flutter/textinput", MessageCodec.INSTANCE, method, arguments).answer;
        return answer == null ? null : new String(answer, StandardCharsets.UTF_8);
    }

    /**
     * Decodes a standard-codec success envelope, a list whose first element is the result.
     */
    static Object standard(Reply reply) {
        return ((List<?>) StandardCodec.INSTANCE.decode((byte[]) reply.answer)).get(0);
    }

    @Test
    public void keyboardAndNavigationChannelsAnswer() {
        // The cast picks the constructor overload that registers the keyboard handler.
        new ChannelHandler((BinaryMessenger) messenger);
        assertEquals(Collections.emptyMap(), standard(send("flutter/keyboard", StandardCodec.INSTANCE, "getKeyboardState", null)));
        // Methods other than getKeyboardState still get exactly one reply, with a null answer.
        Reply other = send("flutter/keyboard", StandardCodec.INSTANCE, "other", null);
        assertEquals(1, other.count);
        assertNull(other.answer);

        // Without the cast, a different overload is chosen, giving variant 13. pushRoute is then
        // answered with a success envelope holding null.
        ChannelHandler navigation = new ChannelHandler(messenger);
        assertEquals(13, navigation.variant);
        byte[] answer = (byte[]) send("flutter/navigation", MessageCodec.INSTANCE, "pushRoute", "/home").answer;
        assertEquals("[null]", new String(answer, StandardCharsets.UTF_8));
    }

    @Test
    public void textInputFlow() throws Exception {
        TextInputChannel channel = new TextInputChannel(messenger);
        // The view reports a screen location of (10, 200), which is later added to the autofill
        // bounds.
        View view = new View(context) {
            @Override
            public void getLocationOnScreen(int[] location) {
                location[0] = 10;
                location[1] = 200;
            }
        };
        TextInputPlugin plugin = new TextInputPlugin(view, channel);
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        String ok = "[null]";

        // The client id 3 and the autofill unique identifier "email" come from this call; the
        // identifier later sets the autofill virtual id.
        assertEquals(ok, json("TextInput.setClient", new JSONArray("[3, {\"inputType\": {\"name\": \"TextInputType.text\"},"
                + " \"autofill\": {\"uniqueIdentifier\": \"email\"}}]")));
        assertEquals(InputTargetType.FRAMEWORK_CLIENT, plugin.inputTarget.type);
        assertEquals(3, plugin.inputTarget.id);
        // selectionExtent becomes selectionEnd, which is 2 here.
        assertEquals(ok, json("TextInput.setEditingState", new JSONObject(
                "{\"text\": \"hi\", \"selectionBase\": 1, \"selectionExtent\": 2, \"composingBase\": -1, \"composingExtent\": -1}")));
        assertEquals("hi", plugin.editable.state.text);
        assertEquals(2, plugin.editable.state.selectionEnd);
        // The column-major transform scales by 2 and translates by (5, 3). The 100x20 box maps to
        // (5, 3) to (5+200, 3+40) = (205, 43).
        assertEquals(ok, json("TextInput.setEditableSizeAndTransform", new JSONObject(
                "{\"width\": 100, \"height\": 20, \"transform\": [2,0,0,0, 0,2,0,0, 0,0,1,0, 5,3,0,1]}")));
        assertEquals(new Rect(5, 3, 205, 43), plugin.lastClientRect);
        assertEquals(ok, json("TextInput.requestAutofill", null));
        // The virtual id is the identifier's hash code. The bounds are the client rect offset by
        // the view location: [15,203][215,243].
        assertEquals("entered " + "email".hashCode() + " [15,203][215,243]", RecordingAutofill.calls.get(0));

        assertEquals(ok, json("TextInput.show", null));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // hide also tells autofill that the same virtual id was exited.
        assertEquals(ok, json("TextInput.hide", null));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals("exited " + "email".hashCode(), RecordingAutofill.calls.get(1));
        assertEquals(ok, json("TextInput.finishAutofillContext", true));
        assertTrue(RecordingAutofill.calls.contains("commit"));

        // Switches the input target to a platform view with id 7, replacing the framework client.
        assertEquals(ok, json("TextInput.setPlatformViewClient", new JSONObject("{\"platformViewId\": 7}")));
        assertEquals(InputTargetType.PHYSICAL_DISPLAY_PLATFORM_VIEW, plugin.inputTarget.type);
        assertEquals(7, plugin.inputTarget.id);
        List<String> commands = new ArrayList<>();
        shadowOf(keyboard).setAppPrivateCommandListener((target, action, data) -> commands.add(action + " " + data.getString("data")));
        assertEquals(ok, json("TextInput.sendAppPrivateCommand", new JSONObject("{\"action\": \"go\", \"data\": \"x\"}")));
        assertEquals(Collections.singletonList("go x"), commands);

        // clearClient resets the target, the configuration, the client rect and the editable's
        // listener.
        assertEquals(ok, json("TextInput.clearClient", null));
        assertEquals(InputTargetType.NO_TARGET, plugin.inputTarget.type);
        assertNull(plugin.configuration);
        assertNull(plugin.lastClientRect);
        assertNull(plugin.editable.listener);

        assertNull(json("TextInput.unknown", null));
        // An unknown input type name is answered with an error envelope of code, message and null
        // details.
        assertEquals("[\"error\",\"No such TextInputType: TextInputType.bogus\",null]",
                json("TextInput.setClient", new JSONArray("[1, {\"inputType\": {\"name\": \"TextInputType.bogus\"}}]")));

        Reply none = new Reply();
        // A count of 0 means this handler never replied to the call.
        new ChannelHandler(new ChannelMethodHandler(null), 0).onMethodCall(new MethodCall("TextInput.show", null), new ChannelReply(MessageCodec.INSTANCE, none));
        assertEquals(0, none.count);
    }

    @Test
    public void restorationDataIsStoredAndParkedUntilProvided() {
        // With false, put stores the bytes and get answers them immediately, together with
        // enabled=true, and sets dataRequested.
        RestorationData restoration = new RestorationData(messenger, false);
        assertNull(standard(send("flutter/restoration", StandardCodec.INSTANCE, "put", new byte[] {1, 2})));
        Map<?, ?> got = (Map<?, ?>) standard(send("flutter/restoration", StandardCodec.INSTANCE, "get", null));
        assertEquals(true, got.get("enabled"));
        assertArrayEquals(new byte[] {1, 2}, (byte[]) got.get("data"));
        assertTrue(restoration.dataRequested);

        // With true, get is parked and gets no reply until setRestorationData. That call answers
        // the parked reply with the new data and clears pendingReply.
        RestorationData waiting = new RestorationData(messenger, true);
        Reply parked = send("flutter/restoration", StandardCodec.INSTANCE, "get", null);
        assertEquals(0, parked.count);
        waiting.setRestorationData(new byte[] {9});
        assertArrayEquals(new byte[] {9}, (byte[]) ((Map<?, ?>) standard(parked)).get("data"));
        assertNull(waiting.pendingReply);
    }

    @Test
    public void accessibilityMessagesSendEventsAndAreAnsweredWithNull() {
        View view = new View(context);
        List<AccessibilityEvent> events = new ArrayList<>();
        // The delegate captures events instead of dispatching them, so their type and source can
        // be checked.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                events.add(event);
            }
        });
        CallbackAdapter adapter = new CallbackAdapter();
        adapter.accessibilityDelegate = new AccessibilityMessageHandler(new AccessibilityBridge(view));
        ChannelHandler handler = new ChannelHandler(adapter, 0);
        Map<String, Object> data = new HashMap<>();
        data.put("message", "hello");
        // Every type is answered exactly once with null. Only tap, longPress and focus produce
        // captured events, in that order, each sourced from virtual node 5.
        for (String type : new String[] {"tap", "longPress", "focus", "announce", "tooltip", "other"}) {
            Map<String, Object> message = new HashMap<>();
            message.put("type", type);
            message.put("nodeId", 5);
            message.put("data", data);
            Reply reply = new Reply();
            handler.onMessage(message, reply);
            assertEquals(1, reply.count);
            assertNull(reply.answer);
        }
        assertEquals(3, events.size());
        int[] types = {AccessibilityEvent.TYPE_VIEW_CLICKED, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED, AccessibilityEvent.TYPE_VIEW_FOCUSED};
        for (int i = 0; i < 3; i++) {
            assertEquals(types[i], events.get(i).getEventType());
            assertEquals(5, AccessibilityNodeInfo.getVirtualDescendantId(events.get(i).getSourceNodeId()));
        }

        Reply ignored = new Reply();
        // A message with no type is still answered once.
        new ChannelHandler(new CallbackAdapter(), 0).onMessage(new HashMap<>(), ignored);
        assertEquals(1, ignored.count);
    }

    @Test
    public void mouseCursorNamesMapToSystemIcons() {
        ChannelResult host = new ChannelResult();
        HostView view = new HostView(context);
        host.view = view;
        ChannelHandler handler = new ChannelHandler(host, 0);
        // setCursor maps a cursor name to a pointer icon on the host view. "move" gives type 1013,
        // and unknown names fall back to type 1000.
        handler.setCursor("move");
        assertEquals(1013, view.getPointerIcon().getType());
        handler.setCursor("no such cursor");
        assertEquals(1000, view.getPointerIcon().getType());
    }
}
