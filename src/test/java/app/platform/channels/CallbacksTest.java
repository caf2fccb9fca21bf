/*
 * Exercises the callback methods of ChannelHandler. Each handler wraps a target object and usually
 * an integer, and forwards each callback to that target in a way specific to the target's type.
 * Targets include futures, surface processors, input-buffer holders, a camera's image reader, data
 * stores, evaluators, period coordinators, transports and fragment managers. Several tests read
 * back effects through Robolectric: the main looper is idled to run posted callbacks, and
 * ShadowLog is searched for messages the handler logs instead of throwing.
 */
package app.platform.channels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activityresult.ActivityResult;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Surface;
import buffers.InputBuffer;
import buffers.InputBufferHolder;
import camera.CallbackAdapter;
import camera.IndexedSelector;
import com.google.android.datatransport.Backend;
import concurrent.SettableFuture;
import datastore.DataSource;
import datastore.StoreRequest;
import flows.DataFlow;
import fragment.FragmentManagerImpl;
import fragment.PendingIntentSender;
import imagestream.ImageReaderHolder;
import io.flutter.plugins.camera.Camera;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import lambdas.PlatformChannel;
import loading.TrackGroupArray;
import media.LoadResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLog;
import playback.PeriodCoordinator;
import playback.StreamConfig;
import processing.SurfaceOutput;
import processing.SurfaceProcessor;
import sessions.SessionEvent;
import tracks.InputState;
import tracks.TrackGroup;
import transportimpl.TransportFactoryImpl;
import util.DirectExecutor;

@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
    /**
     * Session event with a single field. The transport test expects exactly this field in the JSON
     * it sends.
     */
    public static final class Started extends SessionEvent {
        public String sessionId = "s1";
    }

    /**
     * Surface output that only records whether it was closed, so a test can tell a kept output
     * from a rejected one.
     */
    static final class Output implements SurfaceOutput {
        boolean closed;

        public void close() {
            closed = true;
        }
    }

    /**
     * Looks for an exact log message. ShadowLog keeps logs for the whole test, so a match may come
     * from any earlier call in the same test.
     */
    static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void futureIsCompletedOrFailed() throws Exception {
        SettableFuture<Object> done = new SettableFuture<>();
        // With a future as the target, onBufferReady completes the future with the value. onError
        // fails it, and the same throwable becomes the cause of the ExecutionException.
        new ChannelHandler(done, 6).onBufferReady("frame");
        assertEquals("frame", done.get());
        SettableFuture<Object> failed = new SettableFuture<>();
        IllegalStateException error = new IllegalStateException();
        new ChannelHandler(failed, 6).onError(error);
        assertSame(error, assertThrows(ExecutionException.class, failed::get).getCause());
    }

    @Test
    public void surfaceOutputsGoToTheProcessorUntilItIsReleased() {
        SurfaceProcessor processor = new SurfaceProcessor();
        CallbackAdapter adapter = new CallbackAdapter();
        adapter.surfaceProcessor = processor;
        // With a CallbackAdapter, outputs are forwarded to the adapter's surfaceProcessor field,
        // so that field must be set before any output arrives.
        ChannelHandler handler = new ChannelHandler(adapter, 10);
        Output kept = new Output();
        handler.onBufferReady(kept);
        assertEquals(List.of(kept), processor.outputs);
        assertFalse(kept.closed);
        // Once the processor's released flag is true, new outputs are closed at once and never
        // added, so the list keeps its single entry.
        processor.released.set(true);
        Output late = new Output();
        handler.onBufferReady(late);
        assertTrue(late.closed);
        assertEquals(1, processor.outputs.size());
    }

    @Test
    public void inputBuffersAreStampedAndEnqueuedAndFailedReleasesReported() {
        // The executor given here must run the release callback before onBufferReady returns,
        // because holder.error is checked straight after the call.
        InputBufferHolder holder = new InputBufferHolder(new Object(), DirectExecutor.get());
        ChannelHandler handler = new ChannelHandler(holder, 0);
        ArrayDeque<InputBuffer> queue = new ArrayDeque<>();
        InputBuffer buffer = new InputBuffer(queue);
        // onBufferReady stamps the buffer's timestamp, pushes the buffer onto its own queue and
        // completes its release future.
        handler.onBufferReady(buffer);
        assertTrue(buffer.timestampSet);
        assertSame(buffer, queue.peek());
        assertTrue(buffer.releaseFuture.isDone());
        assertNull(holder.error);
        // Submitting the same buffer a second time throws IllegalStateException, so each buffer
        // may be handed in only once.
        assertThrows(IllegalStateException.class, () -> handler.onBufferReady(buffer));

        InputBuffer failing = new InputBuffer(queue);
        RuntimeException error = new RuntimeException("release failed");
        // The release future is failed before the buffer is submitted. The handler copies that
        // exception into the holder's error field.
        failing.releaseFuture.setException(error);
        handler.onBufferReady(failing);
        assertSame(error, holder.error);
    }

    /** The reader's images have no planes under Robolectric: each gets one of two bytes. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class OnePlane extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * One plane with row stride 4, pixel stride 1 and the bytes {1, 2}. The test expects these
         * values in the plane map's bytes and bytesPerRow entries.
         */
        @Implementation
        protected Image.Plane[] getPlanes() {
            return new Image.Plane[] {new Image.Plane() {
                public int getRowStride() {
                    return 4;
                }

                public int getPixelStride() {
                    return 1;
                }

                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(new byte[] {1, 2});
                }
            }};
        }
    }

    @Test
    @Config(shadows = OnePlane.class)
    public void imageStreamListenerIsSetAndCleared() {
        // A 4x2 reader allowing up to two images at a time.
        ImageReader reader = ImageReader.newInstance(4, 2, ImageFormat.YUV_420_888, 2);
        Camera camera = new Camera();
        camera.imageStreamReader = new ImageReaderHolder();
        camera.imageStreamReader.reader = reader;
        // The background handler is on the main looper, so image callbacks run only when that
        // looper is idled.
        camera.backgroundHandler = new Handler(Looper.getMainLooper());
        ChannelHandler handler = new ChannelHandler(camera, 0);
        List<Object> events = new ArrayList<>();
        // Installs a listener that turns each image into a map of width, format and plane maps,
        // then passes the map to the event sink.
        handler.setImageListener(null, events::add);
        Surface surface = reader.getSurface();
        // Locking and posting the canvas queues one frame on the reader's surface.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        Map<?, ?> image = (Map<?, ?>) events.get(0);
        assertEquals(4, image.get("width"));
        assertEquals(ImageFormat.YUV_420_888, image.get("format"));
        Map<?, ?> plane = (Map<?, ?>) ((List<?>) image.get("planes")).get(0);
        assertArrayEquals(new byte[] {1, 2}, (byte[]) plane.get("bytes"));
        assertEquals(4, plane.get("bytesPerRow"));

        // After clearImageListener, a new frame produces no event, so the count stays at 1.
        handler.clearImageListener(null);
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        // A Camera with no image stream reader must still accept setImageListener without
        // throwing.
        new ChannelHandler(new Camera(), 0).setImageListener(null, events::add);
    }

    @Test
    public void dataStoreCallsAreDelegated() {
        // The data source returns a fixed flow from getData. Its updateData applies the transform
        // to the value "old".
        DataFlow flow = new DataFlow() {};
        DataSource source = new DataSource() {
            public DataFlow getData() {
                return flow;
            }

            public Object updateData(functions.MethodRequest transform, coroutines.Continuation continuation) {
                return transform.invoke("old", continuation);
            }
        };
        ChannelHandler handler = new ChannelHandler(source, 0);
        assertSame(flow, handler.getData());
        // The handler passes the transform through to updateData, so the result is "old" with "!"
        // appended.
        assertEquals("old!", handler.updateData((value, continuation) -> value + "!", null));
        StoreRequest request = new StoreRequest() {};
        // With a single PlatformChannel argument, invokeWithRequest returns whatever the channel
        // returns, which here is the request itself.
        assertSame(request, new ChannelHandler((PlatformChannel) r -> r).invokeWithRequest(request));
    }

    @Test
    public void evaluatorFailureIsLoggedNotThrown() {
        List<String> names = new ArrayList<>();
        // The evaluator records the rule name and then throws RemoteException.
        evaluation.EvaluatorProxy proxy = new evaluation.EvaluatorProxy((name, params) -> {
            names.add(name);
            throw new RemoteException("gone");
        });
        // evaluateCustomEvent catches the exception and returns null. It logs the exception
        // message after a fixed prefix, which the next lines check.
        assertNull(new ChannelHandler(proxy, 0).evaluateCustomEvent("rule", new HashMap()));
        assertEquals(List.of("rule"), names);
        assertTrue(logged("Error calling customEvaluator proxy:gone"));
    }

    @Test
    public void lastPreparedStreamBuildsTheTracksInOrder() {
        // Five groups split across two stream configs: two in the first and three in the second.
        TrackGroup[] groups = {new TrackGroup(), new TrackGroup(), new TrackGroup(), new TrackGroup(), new TrackGroup()};
        StreamConfig first = new StreamConfig();
        first.trackGroups = new TrackGroupArray(groups[0], groups[1]);
        StreamConfig second = new StreamConfig();
        second.trackGroups = new TrackGroupArray(groups[2], groups[3], groups[4]);
        List<String> calls = new ArrayList<>();
        PeriodCoordinator period = new PeriodCoordinator(new PeriodCoordinator.Callback() {
            public void onPrepared(PeriodCoordinator p) {
                calls.add("prepared");
            }

            public void onContinueLoading(PeriodCoordinator p) {
                calls.add("loading");
            }
        }, first, second);
        ChannelHandler handler = new ChannelHandler(period, 0);
        // The first finishBatch only asks the coordinator to continue loading. The second reports
        // prepared, after which the track array holds all five groups, the first config's groups
        // before the second's.
        handler.onStateChanged(first);
        handler.finishBatch();
        assertEquals(List.of("loading"), calls);
        handler.finishBatch();
        assertEquals(List.of("loading", "prepared"), calls);
        assertEquals(5, period.trackArray.length);
        for (int i = 0; i < 5; i++) {
            assertSame(groups[i], period.trackArray.get(i));
        }
    }

    @Test
    public void indexAndNoOpLoad() {
        // Built with only an int, the handler creates its own target; with 17 that target is an
        // IndexedSelector.
        ChannelHandler handler = new ChannelHandler(17);
        handler.updateIndex(4, true);
        // A call with false leaves the selection at 4, because only a call with true changes it.
        handler.updateIndex(5, false);
        assertEquals(4, ((IndexedSelector) handler.target).selected);
        InputState state = new InputState();
        state.payload = new Object();
        // noOpResult ignores the state's payload and returns the shared LoadResult.DEFAULT.
        assertSame(LoadResult.DEFAULT, handler.noOpResult(state));
    }

    @Test
    public void sessionEventReachesTheBackendAsJson() throws Exception {
        Backend backend = new Backend();
        // The provider supplies a transport factory over the recording backend. logSession sends
        // the event as JSON under the transport name checked below.
        new ChannelHandler((inject.Provider) () -> new TransportFactoryImpl(backend), 0).logSession(new Started());
        assertEquals(List.of("FIREBASE_APPQUALITY_SESSION"), backend.transportNames);
        assertEquals("{\"sessionId\":\"s1\"}", new String(backend.payloads.get(0), StandardCharsets.UTF_8));
    }

    @Test
    public void intentSenderResultGoesToTheOldestSendersFragment() {
        FragmentManagerImpl manager = new FragmentManagerImpl();
        // Pending senders are consumed oldest first. "f1" with request code 7 has an active
        // fragment; "gone" has none.
        manager.pendingIntentSenders.add(new PendingIntentSender("f1", 7));
        manager.pendingIntentSenders.add(new PendingIntentSender("gone", 8));
        List<String> delivered = new ArrayList<>();
        manager.fragmentStore.active.put("f1", (requestCode, resultCode, data) -> delivered.add(requestCode + " " + resultCode + " " + data.getAction()));
        ChannelHandler handler = new ChannelHandler(manager, 0);
        ActivityResult result = new ActivityResult(-1, new Intent("done"));
        // Each result takes the oldest pending sender. The first result delivers request code 7,
        // result code -1 and the intent to f1. The second finds no fragment for "gone" and logs
        // it. The third finds the queue empty and logs a message containing the handler's
        // toString. Nothing more is delivered.
        handler.onIntentSenderResult(result);
        assertEquals(List.of("7 -1 done"), delivered);
        handler.onIntentSenderResult(result);
        assertTrue(logged("Intent Sender result delivered for unknown Fragment gone"));
        handler.onIntentSenderResult(result);
        assertTrue(logged("No IntentSenders were started for " + handler));
        assertEquals(1, delivered.size());
    }
}
