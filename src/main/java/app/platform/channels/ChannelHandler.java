/*
 * Routes many unrelated callbacks through one class: the int `variant` chosen at construction
 * picks the behaviour, and `target` holds the object each method delegates to. The handled work
 * spans several areas: accessibility, text-input, cursor and restoration messages from a platform
 * channel; camera frames converted or trimmed to JPEG; input-buffer and future completion; media
 * track-group assembly; fragment intent-sender results; and session logging. Several constructors
 * also register channel handlers on a messenger as a side effect. Each method casts `target` to
 * the type it needs, so a caller must invoke only the methods that match how the instance was
 * built. `extractJpeg` in particular depends on the Quirks constructor, which nests a variant 9
 * handler as the target.
 */
package app.platform.channels;

import datastore.PlatformCallback;
import datastore.FlowCollector;
import datastore.DataSource;

import camera.CallbackAdapter;
import camera.TaskRunnable;
import camera.IndexedSelector;
import camera.ImageEncodeException;
import camera.ImageProxy;

import imageutil.Geometry;

import common.Singletons;

import exif.ExifStreamReader;

import textchannel.TextInputChannel;

import views.CursorMap;

import quirks.IncorrectJpegMetadataQuirk;

import fragment.PendingIntentSender;
import fragment.FragmentManagerImpl;

import functions.MethodRequest;

import systemchannels.AutofillMode;

import lambdas.PlatformChannel;

import messaging.BinaryMessenger;
import messaging.MessageCodec;
import messaging.MethodCall;
import messaging.MethodCallHandler;
import messaging.MethodChannel;
import messaging.StandardCodec;

import tracks.InputState;
import tracks.TrackGroup;

import payloads.ByteArrayBuilder;

import sessions.SessionEvent;

import buffers.InputBufferHolder;
import buffers.InputBuffer;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.Size;
import android.view.PointerIcon;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.CameraCaptureResult;

import com.google.android.gms.internal.measurement.ChannelMethodHandler;

import playback.StreamConfig;

import activityresult.ActivityResultCallback;

import evaluation.ResultProvider;
import evaluation.EvaluatorProxy;
import evaluation.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import jpeg.JpegEncoder;
import jpeg.ParamSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import loading.RequestListener;
import loading.TrackGroupArray;

import replies.ChannelResult;

public final class ChannelHandler implements FlowCollector, DataSource, futures.ResultCallback, ActivityResultCallback, messaging.MessageHandler, MethodCallHandler, RequestListener, messaging.StreamHandler, ResultProvider {
    /**
     * Selects the branch in the switching methods: onBufferReady and onError treat 6 and 10
     * specially, and onMethodCall treats 14 specially, with text input as the default. The
     * constructors assign 0, 5, 9, 12, 13, 16, 17, 23 or a caller-supplied value.
     */
    public final int variant;
    /**
     * Holds the delegate, whose expected type differs per method (DataSource, CallbackAdapter,
     * PeriodCoordinator, camera controller and so on). Every method casts it without checking, so
     * a mismatched target fails with ClassCastException at the call.
     */
    public Object target;

    /**
     * Stores the given target and variant as they are. Nothing checks that they belong together,
     * so the caller must pair them to the methods it will invoke.
     */
    public ChannelHandler(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    /**
     * Registers a CallHandler (built with 5) on the "flutter/navigation" channel using
     * MessageCodec. The target becomes the MethodChannel, so calls on that channel go to the
     * CallHandler, not to this instance.
     */
    public ChannelHandler(executor.ExecutorMessenger messenger) {
        this.variant = 13;
        handlers.CallHandler callHandler = new handlers.CallHandler(5);
        MethodChannel channel = new MethodChannel(messenger, "flutter/navigation", MessageCodec.INSTANCE, null);
        this.target = channel;
        channel.setMethodCallHandler(callHandler);
    }

    /**
     * Variants 5, 17 and 23 create their own target here. Any other value gets an AtomicBoolean
     * starting at false.
     */
    public ChannelHandler(int i) {
        this.variant = i;
        switch (i) {
            case 5:
                this.target = Singletons.create();
                break;
            case 17:
                this.target = new IndexedSelector();
                break;
            case 23:
                this.target = new Object();
                break;
            default:
                this.target = new AtomicBoolean(false);
                break;
        }
    }

    /**
     * Keeps the function typed as PlatformChannel; invokeWithRequest later casts it back to
     * ResultFunction to run it.
     */
    public ChannelHandler(functions.ResultFunction function) {
        this.variant = 0;
        this.target = (PlatformChannel) function;
    }

    /**
     * Registers a ChannelMethodHandler wrapping this instance on "flutter/keyboard" with
     * StandardCodec. The target is left null, so methods that dereference the target cannot run on
     * this instance.
     */
    public ChannelHandler(BinaryMessenger binaryMessenger) {
        this.variant = 12;
        ChannelMethodHandler handler = new ChannelMethodHandler(this);
        new MethodChannel(binaryMessenger, "flutter/keyboard", StandardCodec.INSTANCE, null).setMethodCallHandler(handler);
    }

    /**
     * Every variant other than 9 wraps a nested variant 9 handler that holds the
     * IncorrectJpegMetadataQuirk, which extractJpeg reads through two levels.
     */
    public ChannelHandler(Quirks quirkSet, int i) {
        this.variant = i;
        switch (i) {
            case 9:
                // If this lookup yields null, extractJpeg sees no quirk and copies the JPEG plane
                // whole, with no trimming.
                this.target = quirkSet.get(IncorrectJpegMetadataQuirk.class);
                break;
            default:
                this.target = new ChannelHandler(quirkSet, 9);
                break;
        }
    }

    public ChannelHandler(UUID uuid, int i, byte[] data) {
        // The variant is fixed at 16 whatever is passed, and only the UUID is kept as the target.
        this.variant = 16;
        this.target = uuid;
    }

    public static media.ParsedParams buildFromParams(ParamSource paramSource) {
        new ByteArrayBuilder(3, (byte) 0);
        paramSource.getClass();
        new HashMap<>();
        throw null;
    }

    /**
     * Compresses the YUV frame to a JPEG limited to the packet's crop rect, at the requested
     * quality and rotation. It then reparses Exif from the produced bytes, so the metadata
     * describes the new file rather than the source frame. Encoder failures and Exif parsing
     * failures both surface as ImageEncodeException. Closing the source image is left to the
     * caller, processImage.
     */
    public static processing.ImagePacket convertYuvToJpeg(capture.ProcessingInput input) throws ImageEncodeException {
        processing.ImagePacket packet = input.packet;
        ImageProxy imageProxy = (ImageProxy) packet.data;
        Rect cropRect = packet.cropRect;
        byte[] jpegBytes;
        try {
            jpegBytes = JpegEncoder.encode(imageProxy, cropRect, input.jpegQuality, packet.rotationDegrees);
        } catch (codec.EncodeException e) {
            throw new ImageEncodeException("Failed to encode the image to JPEG.", e);
        }
        imageutil.ExifData exifData;
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(jpegBytes);
            // Exif is read back from the encoded output rather than taken from the input packet,
            // because the input frame was YUV and the JPEG is new data.
            exifData = new imageutil.ExifData(new ExifStreamReader(byteArrayInputStream));
        } catch (IOException e) {
            throw new ImageEncodeException("Failed to extract Exif from YUV-generated JPEG", e);
        }
        // The encoded image holds only the cropped pixels. Its size is therefore the crop size,
        // and its crop rect becomes the whole image anchored at the origin.
        Size size = new Size(cropRect.width(), cropRect.height());
        Rect rect = new Rect(0, 0, cropRect.width(), cropRect.height());
        Matrix transform = packet.transform;
        RectF defaultRect = Geometry.DEFAULT_RECT;
        Matrix matrix = new Matrix(transform);
        // Translating by the negative crop origin keeps the transform pointing at the cropped
        // image. For example, a crop from (100, 50) to (740, 530) gives size 640×480, rect (0, 0,
        // 640, 480) and a post-translation of (-100, -50) on a copy of the input matrix.
        matrix.postTranslate(-cropRect.left, -cropRect.top);
        return new processing.ImagePacket(jpegBytes, exifData, ImageFormat.JPEG, size, rect, packet.rotationDegrees, matrix, packet.captureResult);
    }

    @Override
    public Object updateData(MethodRequest methodRequest, coroutines.Continuation continuation) {
        // Wraps the request in an UpdateTransform with no second argument and returns whatever the
        // target DataSource's updateData returns for the same continuation.
        updates.UpdateTransform transform = new updates.UpdateTransform(methodRequest, null);
        return ((DataSource) this.target).updateData(transform, continuation);
    }

    @Override
    public void onMessage(Object obj, ChannelResult reply) {
        // The incoming message is a map with "type", an optional top-level "nodeId" and a nested
        // "data" map. When no accessibility delegate is attached, the message is answered with
        // null and otherwise ignored.
        CallbackAdapter adapter = (CallbackAdapter) this.target;
        if (((io.flutter.view.AccessibilityMessageHandler) adapter.accessibilityDelegate) == null) {
            reply.reply(null);
            return;
        }
        HashMap map = (HashMap) obj;
        String type = (String) map.get("type");
        HashMap data = (HashMap) map.get("data");
        // getClass() forces a NullPointerException for a missing "type" before the switch runs.
        type.getClass();
        switch (type) {
            case "tap":
                // The node id comes from the top-level map, not from "data". A missing id skips
                // the event but the message still gets the null reply at the end.
                Integer tapNodeId = (Integer) map.get("nodeId");
                if (tapNodeId != null) {
                    io.flutter.view.AccessibilityMessageHandler tapDelegate = (io.flutter.view.AccessibilityMessageHandler) adapter.accessibilityDelegate;
                    tapDelegate.bridge.sendAccessibilityEvent(tapNodeId.intValue(), AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
                break;
            case "announce":
                // The announcement text is read from the nested "data" map and spoken through the
                // bridge's root accessibility view.
                String message = (String) data.get("message");
                if (message != null) {
                    ((io.flutter.view.AccessibilityMessageHandler) adapter.accessibilityDelegate).bridge.rootAccessibilityView.announceForAccessibility(message);
                }
                break;
            case "longPress":
                Integer longPressNodeId = (Integer) map.get("nodeId");
                if (longPressNodeId != null) {
                    io.flutter.view.AccessibilityMessageHandler longPressDelegate = (io.flutter.view.AccessibilityMessageHandler) adapter.accessibilityDelegate;
                    longPressDelegate.bridge.sendAccessibilityEvent(longPressNodeId.intValue(), AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                }
                break;
            case "focus":
                Integer focusNodeId = (Integer) map.get("nodeId");
                if (focusNodeId != null) {
                    io.flutter.view.AccessibilityMessageHandler focusDelegate = (io.flutter.view.AccessibilityMessageHandler) adapter.accessibilityDelegate;
                    focusDelegate.bridge.sendAccessibilityEvent(focusNodeId.intValue(), AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                break;
            case "tooltip":
                if (((String) data.get("message")) != null) {
                    ((io.flutter.view.AccessibilityMessageHandler) adapter.accessibilityDelegate).getClass();
                }
                break;
        }
        // Unknown types fall through the switch to this reply, so the sender still receives null.
        reply.reply(null);
    }

    /**
     * Translates a cursor kind name into an integer passed to PointerIcon.getSystemIcon and
     * applies the icon to the target's view. The target must be a ChannelResult whose view is both
     * a PointerIconTarget and a HostView, because both casts are used.
     */
    public void setCursor(String kind) {
        ChannelResult cursorHost = (ChannelResult) this.target;
        pointer.PointerIconTarget pointerTarget = (pointer.PointerIconTarget) cursorHost.view;
        // The name table is static on ChannelResult, so it is built on the first call from any
        // instance and reused afterwards. Several names share a value; for example "allScroll" and
        // "move" both map to 1013.
        if (ChannelResult.systemCursors == null) {
            CursorMap cursorMap = new CursorMap(0);
            cursorMap.put("basic", 1000);
            cursorMap.put("alias", 1010);
            cursorMap.put("allScroll", 1013);
            cursorMap.put("cell", 1006);
            cursorMap.put("click", 1002);
            cursorMap.put("contextMenu", 1001);
            cursorMap.put("copy", 1011);
            cursorMap.put("forbidden", 1012);
            cursorMap.put("grab", 1020);
            cursorMap.put("grabbing", 1021);
            cursorMap.put("help", 1003);
            cursorMap.put("move", 1013);
            cursorMap.put("none", 0);
            cursorMap.put("noDrop", 1012);
            cursorMap.put("precise", 1007);
            cursorMap.put("text", 1008);
            cursorMap.put("resizeColumn", 1014);
            cursorMap.put("resizeDown", 1015);
            cursorMap.put("resizeDownLeft", 1016);
            cursorMap.put("resizeDownRight", 1017);
            cursorMap.put("resizeLeft", 1014);
            cursorMap.put("resizeLeftRight", 1014);
            cursorMap.put("resizeRight", 1014);
            cursorMap.put("resizeRow", 1015);
            cursorMap.put("resizeUp", 1015);
            cursorMap.put("resizeUpDown", 1015);
            cursorMap.put("resizeUpLeft", 1017);
            cursorMap.put("resizeUpRight", 1016);
            cursorMap.put("resizeUpLeftDownRight", 1017);
            cursorMap.put("resizeUpRightDownLeft", 1016);
            cursorMap.put("verticalText", 1009);
            cursorMap.put("wait", 1004);
            cursorMap.put("zoomIn", 1018);
            cursorMap.put("zoomOut", 1019);
            ChannelResult.systemCursors = cursorMap;
        }
        // Names absent from the table fall back to 1000, the same value as "basic". For instance
        // an unrecognised "foo" shows the same icon as "basic".
        pointerTarget.setPointerIcon(PointerIcon.getSystemIcon(((views.HostView) cursorHost.view).getContext(), ChannelResult.systemCursors.getOrDefault(kind, 1000).intValue()));
    }

    @Override
    public Object evaluateCustomEvent(String name, HashMap params) {
        try {
            ((EvaluatorProxy) this.target).remote.evaluate(name, params);
        } catch (RemoteException e) {
            Logger.error("Error calling customEvaluator proxy:".concat(String.valueOf(e.getMessage())));
        }
        return null;
    }

    @Override
    public void onBufferReady(Object obj) {
        switch (this.variant) {
            case 6:
                // Variant 6 completes the SettableFuture with the delivered value. If set itself
                // throws, the same future is failed with that throwable instead of letting it
                // escape.
                concurrent.SettableFuture future = (concurrent.SettableFuture) this.target;
                try {
                    future.set(obj);
                    return;
                } catch (Throwable th) {
                    future.setException(th);
                    return;
                }
            case 10:
                // Variant 10 receives a SurfaceOutput. A processor that has already been released
                // closes the output at once instead of scheduling work on it.
                processing.SurfaceOutput output = (processing.SurfaceOutput) obj;
                processing.SurfaceProcessor processor = (processing.SurfaceProcessor) ((CallbackAdapter) this.target).surfaceProcessor;
                output.getClass();
                if (processor.released.get()) {
                    output.close();
                    return;
                }
                // Otherwise the output is handed to processor.execute as a DeferredTask (tag 18)
                // plus a TaskRunnable (tag 9), both built around the same output.
                processor.execute(new camera.DeferredTask(processor, 18, output), new TaskRunnable(output, 9));
                return;
            default:
                // The default branch stamps a freshly acquired InputBuffer with the current time
                // from TimeSource, enqueues it, and then watches its release future.
                InputBuffer inputBuffer = (InputBuffer) obj;
                InputBufferHolder inputBufferHolder = (InputBufferHolder) this.target;
                inputBufferHolder.timeProvider.getClass();
                long timestamp = clock.TimeSource.now();
                // closed is checked both before the timestamp is written and again before it is
                // marked set. A buffer already submitted or cancelled raises IllegalStateException
                // instead of being enqueued.
                if (inputBuffer.closed.get()) {
                    throw new IllegalStateException("The buffer is submitted or canceled.");
                }
                // A negative clock reading is rejected by checkArgument before it reaches the
                // buffer.
                preconditions.Checks.checkArgument(timestamp >= 0);
                inputBuffer.timestamp = timestamp;
                if (inputBuffer.closed.get()) {
                    throw new IllegalStateException("The buffer is submitted or canceled.");
                }
                inputBuffer.timestampSet = true;
                inputBuffer.enqueue();
                // Once the release future finishes, a PlatformCallback built around this handler
                // with tag 22 runs on the holder's executor.
                futures.FutureUtils.addCallback(futures.FutureUtils.nonCancellationPropagating(inputBuffer.releaseFuture), new PlatformCallback(this, 22), inputBufferHolder.executor);
                return;
        }
    }

    @Override
    public void onStateChanged(loading.LoadableSource source) {
        // The source must be a StreamConfig, or the cast fails. Whichever stream changed, the
        // whole coordinator is passed to onContinueLoading.
        StreamConfig streamConfig = (StreamConfig) source;
        playback.PeriodCoordinator coordinator = (playback.PeriodCoordinator) this.target;
        coordinator.callback.onContinueLoading(coordinator);
    }

    @Override
    public flows.DataFlow getData() {
        // Returns the target DataSource's flow directly, with no wrapping.
        return ((DataSource) this.target).getData();
    }

    public void updateIndex(int i, boolean z) {
        IndexedSelector indexedSelector = (IndexedSelector) this.target;
        // Only a true flag selects index i; a false flag leaves the selector as it was.
        if (z) {
            indexedSelector.select(i);
        } else {
            indexedSelector.getClass();
        }
    }

    /**
     * Dispatches on the packet format. YUV_420_888 is encoded to JPEG, JPEG is copied or trimmed
     * by extractJpeg, and any other format throws IllegalArgumentException naming the numeric
     * format. The source ImageProxy is closed on success and on failure, because the returned
     * packet carries its own byte array.
     */
    public Object processImage(Object obj) {
        capture.ProcessingInput input = (capture.ProcessingInput) obj;
        processing.ImagePacket packet = input.packet;
        int format = packet.format;
        Object image = packet.data;
        processing.ImagePacket result;
        try {
            if (format != ImageFormat.YUV_420_888) {
                if (format == ImageFormat.JPEG) {
                    result = extractJpeg(input);
                } else {
                    StringBuilder sb = new StringBuilder("Unexpected format: ");
                    sb.append(packet.format);
                    throw new IllegalArgumentException(sb.toString());
                }
            } else {
                result = convertYuvToJpeg(input);
            }
        } catch (Throwable th) {
            ((ImageProxy) packet.data).close();
            // rethrowUnchecked lets the checked ImageEncodeException leave a method that declares
            // no exceptions. The leading throw tells the compiler this branch ends here.
            throw rethrowUnchecked(th);
        }
        ((ImageProxy) image).close();
        return result;
    }

    public media.LoadResult noOpResult(InputState inputState) {
        // Dereferences the payload so a null payload throws NullPointerException. Otherwise the
        // method returns LoadResult.DEFAULT whatever the input state holds.
        inputState.payload.getClass();
        return media.LoadResult.DEFAULT;
    }

    public void logSession(SessionEvent sessionEvent) {
        // Fetches the transport factory from the target Provider on each call, then casts it to
        // TransportFactoryImpl to obtain the named transport.
        transport.TransportFactory factory = (transport.TransportFactory) ((inject.Provider) this.target).get();
        transport.Encoding encoding = new transport.Encoding("json");
        payloads.PayloadTransformer transformer = new payloads.PayloadTransformer(this, 4);
        transportimpl.TransportFactoryImpl factoryImpl = (transportimpl.TransportFactoryImpl) factory;
        // The event is wrapped at default priority and scheduled with a ScheduleCallback (tag 28).
        // The transport serialises it with JSON encoding and a PayloadTransformer built around
        // this handler (tag 4).
        factoryImpl.getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer).schedule(new transport.TransportEvent(sessionEvent, transport.Priority.DEFAULT, null), new callbacks.ScheduleCallback(28));
    }

    @Override
    public void clearImageListener(Object arguments) {
        // Detaches the image-available listener from the camera's stream reader on its background
        // handler. When no stream reader exists, the method returns without doing anything.
        io.flutter.plugins.camera.Camera cameraController = (io.flutter.plugins.camera.Camera) this.target;
        imagestream.ImageReaderHolder readerHolder = cameraController.imageStreamReader;
        if (readerHolder == null) {
            return;
        }
        ((ImageReader) readerHolder.reader).setOnImageAvailableListener(null, cameraController.backgroundHandler);
    }

    public void finishBatch() {
        playback.PeriodCoordinator coordinator = (playback.PeriodCoordinator) this.target;
        // Each call counts down one pending stream. Only the call that brings pendingCount to zero
        // or below builds the combined track groups and reports onPrepared; earlier calls return
        // early.
        int remaining = coordinator.pendingCount - 1;
        coordinator.pendingCount = remaining;
        if (remaining > 0) {
            return;
        }
        // The first pass only sizes the array. The second fills it in stream order; for example,
        // streams with 2 and 3 groups give an array of 5, at indices 0–1 and 2–4.
        int length = 0;
        for (StreamConfig streamConfig : coordinator.streams) {
            // ensurePrepared runs before every read of trackGroups, in the sizing pass and in the
            // filling pass alike.
            streamConfig.ensurePrepared();
            length += streamConfig.trackGroups.length;
        }
        TrackGroup[] trackGroups = new TrackGroup[length];
        int index = 0;
        for (StreamConfig streamConfig : coordinator.streams) {
            streamConfig.ensurePrepared();
            int count = streamConfig.trackGroups.length;
            for (int i = 0; i < count; i++) {
                streamConfig.ensurePrepared();
                trackGroups[index] = streamConfig.trackGroups.get(i);
                index++;
            }
        }
        // The combined array is stored on the coordinator before onPrepared fires, so the callback
        // can already read trackArray.
        coordinator.trackArray = new TrackGroupArray(trackGroups);
        coordinator.callback.onPrepared(coordinator);
    }

    /**
     * Copies the JPEG bytes out of the first plane and rebuilds the packet with the same Exif,
     * size, crop rect, rotation, transform and capture result. The only possible change to the
     * data is trimming when the quirk is present.
     */
    public processing.ImagePacket extractJpeg(capture.ProcessingInput input) {
        processing.ImagePacket packet = input.packet;
        ImageProxy imageProxy = (ImageProxy) packet.data;
        // The target is the nested variant 9 handler built by the Quirks constructor. Trimming
        // happens only when that handler holds an IncorrectJpegMetadataQuirk; otherwise the plane
        // is copied whole.
        IncorrectJpegMetadataQuirk jpegQuirk = (IncorrectJpegMetadataQuirk) ((ChannelHandler) this.target).target;
        int start = 0;
        byte[] jpegBytes;
        if (jpegQuirk != null) {
            ByteBuffer byteBuffer = imageProxy.getPlanes()[0].getBuffer();
            int capacity = byteBuffer.capacity();
            jpegBytes = new byte[capacity];
            ((Buffer) byteBuffer).rewind();
            byteBuffer.get(jpegBytes);
            // Both scans begin at index 2, just past the leading start-of-image marker, so that
            // first marker is never mistaken for a second image start.
            int searchIndex = 2;
            int segmentIndex = 2;
            while (true) {
                byte marker;
                // A segment header needs four bytes: 0xFF, the marker type and a two-byte length.
                // If fewer than four bytes remain, or the byte here is not 0xFF, the walk stops
                // and the fallback search runs.
                if (segmentIndex + 4 <= capacity && (marker = jpegBytes[segmentIndex]) == -1) {
                    if (marker != -1 || jpegBytes[segmentIndex + 1] != -38) {
                        // Skip the segment using its big-endian length field.
                        segmentIndex += ((jpegBytes[segmentIndex + 2] & 0xff) << 8 | jpegBytes[segmentIndex + 3] & 0xff) + 2;
                        // Reaching start-of-scan (0xFF 0xDA) ends the walk with start still 0. The
                        // copy below then keeps bytes from 0 up to the buffer's limit.
                        continue;
                    }
                } else {
                    // The segments could not be walked up to a start-of-scan marker:
                    // look for another start-of-image marker (0xFFD8) instead.
                    while (true) {
                        int next = searchIndex + 1;
                        if (next >= capacity) {
                            // No second start-of-image was found before the end. Breaking here
                            // leaves the full plane copy unchanged.
                            start = -1;
                            break;
                        }
                        if (jpegBytes[searchIndex] == -1 && jpegBytes[next] == -40) {
                            // A later 0xFF 0xD8 at index k makes the output run from k to the
                            // buffer's limit, dropping every byte before it.
                            start = searchIndex;
                            break;
                        }
                        searchIndex = next;
                    }
                    if (start == -1) {
                        break;
                    }
                }
                // The result ends at limit rather than capacity. For example, capacity 100 with
                // limit 80 and start 0 yields 80 bytes.
                jpegBytes = Arrays.copyOfRange(jpegBytes, start, byteBuffer.limit());
                break;
            }
        } else {
            ByteBuffer byteBuffer = imageProxy.getPlanes()[0].getBuffer();
            jpegBytes = new byte[byteBuffer.capacity()];
            ((Buffer) byteBuffer).rewind();
            byteBuffer.get(jpegBytes);
        }
        imageutil.ExifData exifData = packet.exif;
        // The incoming packet must already carry Exif. A missing one throws NullPointerException
        // here instead of producing a packet without metadata.
        Objects.requireNonNull(exifData);
        Size size = packet.size;
        Matrix transform = packet.transform;
        CameraCaptureResult captureResult = packet.captureResult;
        Rect cropRect = packet.cropRect;
        int rotationDegrees = packet.rotationDegrees;
        return new processing.ImagePacket(jpegBytes, exifData, ImageFormat.JPEG, size, cropRect, rotationDegrees, transform, captureResult);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, messaging.MethodResult result) {
        // Variant 14 serves the restoration channel; every other variant serves text input through
        // a ChannelMethodHandler target.
        switch (this.variant) {
            default:
                ChannelMethodHandler textInputHolder = (ChannelMethodHandler) this.target;
                // When the holder has no TextInputChannel, the call returns with no reply of any
                // kind.
                if (((TextInputChannel) textInputHolder.channel) != null) {
                    String method = methodCall.method;
                    method.getClass();
                    Object arguments = methodCall.arguments;
                    switch (method) {
                        case "TextInput.setClient":
                            try {
                                // The arguments are a JSON array of [client id, configuration
                                // object]. Parse failures, including NoSuchFieldException from the
                                // configuration, are returned as an "error" reply instead of being
                                // thrown.
                                JSONArray clientArgs = (JSONArray) arguments;
                                ((TextInputChannel) textInputHolder.channel).setClient(clientArgs.getInt(0), systemchannels.InputConfiguration.fromJson(clientArgs.getJSONObject(1)));
                                ((systemchannels.ChannelReply) result).success(null);
                                break;
                            } catch (JSONException | NoSuchFieldException e) {
                                ((systemchannels.ChannelReply) result).error("error", e.getMessage(), null);
                                break;
                            }
                        case "TextInput.setEditingState":
                            try {
                                ((TextInputChannel) textInputHolder.channel).setEditingState(systemchannels.EditingState.fromJson((JSONObject) arguments));
                                ((systemchannels.ChannelReply) result).success(null);
                                break;
                            } catch (JSONException e) {
                                ((systemchannels.ChannelReply) result).error("error", e.getMessage(), null);
                                break;
                            }
                        case "TextInput.show":
                            io.flutter.plugin.editing.TextInputPlugin showPlugin = (io.flutter.plugin.editing.TextInputPlugin) ((TextInputChannel) textInputHolder.channel).plugin;
                            View view = showPlugin.view;
                            systemchannels.InputConfiguration configuration = showPlugin.configuration;
                            InputMethodManager inputMethodManager = showPlugin.inputMethodManager;
                            // A configuration whose input type is AutofillMode.NONE leaves the
                            // autofill session and hides the keyboard instead of showing it.
                            // Otherwise the view takes focus first, because showSoftInput acts on
                            // the focused view.
                            if (configuration != null && configuration.inputType.type == AutofillMode.NONE) {
                                showPlugin.notifyViewExited();
                                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                            } else {
                                view.requestFocus();
                                inputMethodManager.showSoftInput(view, 0);
                            }
                            ((systemchannels.ChannelReply) result).success(null);
                            break;
                        case "TextInput.hide":
                            io.flutter.plugin.editing.TextInputPlugin hidePlugin = (io.flutter.plugin.editing.TextInputPlugin) ((TextInputChannel) textInputHolder.channel).plugin;
                            // For a platform view on a physical display, only the autofill session
                            // is exited and the keyboard hide call is skipped.
                            if (hidePlugin.inputTarget.type == io.flutter.plugin.editing.InputTargetType.PHYSICAL_DISPLAY_PLATFORM_VIEW) {
                                hidePlugin.notifyViewExited();
                            } else {
                                hidePlugin.notifyViewExited();
                                IBinder applicationWindowToken = hidePlugin.view.getApplicationWindowToken();
                                hidePlugin.inputMethodManager.hideSoftInputFromWindow(applicationWindowToken, 0);
                            }
                            ((systemchannels.ChannelReply) result).success(null);
                            break;
                        case "TextInput.setEditableSizeAndTransform":
                            try {
                                JSONObject sizeArgs = (JSONObject) arguments;
                                double width = sizeArgs.getDouble("width");
                                double height = sizeArgs.getDouble("height");
                                JSONArray transformArray = sizeArgs.getJSONArray("transform");
                                // The transform arrives as 16 doubles, a flattened 4×4 matrix. A
                                // shorter array makes getDouble throw JSONException, which becomes
                                // an error reply.
                                double[] matrixValues = new double[16];
                                for (int i = 0; i < 16; i++) {
                                    matrixValues[i] = transformArray.getDouble(i);
                                }
                                ((TextInputChannel) textInputHolder.channel).setEditableSizeAndTransform(width, height, matrixValues);
                                ((systemchannels.ChannelReply) result).success(null);
                                break;
                            } catch (JSONException e) {
                                ((systemchannels.ChannelReply) result).error("error", e.getMessage(), null);
                                break;
                            }
                        case "TextInput.requestAutofill":
                            io.flutter.plugin.editing.TextInputPlugin autofillPlugin = (io.flutter.plugin.editing.TextInputPlugin) ((TextInputChannel) textInputHolder.channel).plugin;
                            AutofillManager autofillManager = autofillPlugin.autofillManager;
                            if (autofillManager != null && autofillPlugin.autofillConfiguration != null) {
                                String uniqueId = autofillPlugin.configuration.autofill.uniqueIdentifier;
                                int[] location = new int[2];
                                View anchorView = autofillPlugin.view;
                                anchorView.getLocationOnScreen(location);
                                // The last client rect is shifted from view coordinates to screen
                                // coordinates. For example, a view at screen (0, 200) and rect
                                // (10, 20, 110, 60) give bounds (10, 220, 110, 260), reported
                                // under the hash of the unique identifier.
                                Rect bounds = new Rect(autofillPlugin.lastClientRect);
                                bounds.offset(location[0], location[1]);
                                autofillManager.notifyViewEntered(anchorView, uniqueId.hashCode(), bounds);
                            }
                            ((systemchannels.ChannelReply) result).success(null);
                            break;
                        case "TextInput.finishAutofillContext":
                            TextInputChannel inputChannel = (TextInputChannel) textInputHolder.channel;
                            // true commits the autofill context and false cancels it. Without an
                            // AutofillManager, neither happens but the call still reports success.
                            boolean commit = ((Boolean) arguments).booleanValue();
                            AutofillManager finishManager = ((io.flutter.plugin.editing.TextInputPlugin) inputChannel.plugin).autofillManager;
                            if (finishManager != null) {
                                if (commit) {
                                    finishManager.commit();
                                } else {
                                    finishManager.cancel();
                                }
                            }
                            ((systemchannels.ChannelReply) result).success(null);
                            break;
                        case "TextInput.setPlatformViewClient":
                            try {
                                JSONObject clientArgs = (JSONObject) arguments;
                                ((TextInputChannel) textInputHolder.channel).setPlatformViewClient(clientArgs.getInt("platformViewId"), clientArgs.optBoolean("usesVirtualDisplay", false));
                                ((systemchannels.ChannelReply) result).success(null);
                                break;
                            } catch (JSONException e) {
                                ((systemchannels.ChannelReply) result).error("error", e.getMessage(), null);
                                break;
                            }
                        case "TextInput.sendAppPrivateCommand":
                            try {
                                JSONObject commandArgs = (JSONObject) arguments;
                                String action = commandArgs.getString("action");
                                String commandData = commandArgs.getString("data");
                                // A Bundle is created only for non-empty data; otherwise the
                                // private command is sent with null extras.
                                Bundle bundle = (commandData == null || commandData.isEmpty()) ? null : new Bundle();
                                if (bundle != null) {
                                    bundle.putString("data", commandData);
                                }
                                io.flutter.plugin.editing.TextInputPlugin commandPlugin = (io.flutter.plugin.editing.TextInputPlugin) ((TextInputChannel) textInputHolder.channel).plugin;
                                commandPlugin.inputMethodManager.sendAppPrivateCommand(commandPlugin.view, action, bundle);
                                ((systemchannels.ChannelReply) result).success(null);
                                break;
                            } catch (JSONException e) {
                                ((systemchannels.ChannelReply) result).error("error", e.getMessage(), null);
                                break;
                            }
                        case "TextInput.clearClient":
                            io.flutter.plugin.editing.TextInputPlugin clearPlugin = (io.flutter.plugin.editing.TextInputPlugin) ((TextInputChannel) textInputHolder.channel).plugin;
                            io.flutter.plugin.editing.InputTargetType currentType = clearPlugin.inputTarget.type;
                            io.flutter.plugin.editing.InputTargetType virtualDisplayType = io.flutter.plugin.editing.InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW;
                            // When the current target is a virtual-display platform view, clearing
                            // is skipped entirely and success is still returned. In every other
                            // case the plugin stops listening for editing-state changes, leaves
                            // autofill, drops both configurations, resets the target to NO_TARGET
                            // with id 0 and forgets the client rect.
                            if (currentType != virtualDisplayType) {
                                clearPlugin.editable.removeEditingStateListener(clearPlugin);
                                clearPlugin.notifyViewExited();
                                clearPlugin.configuration = null;
                                clearPlugin.autofillConfiguration = null;
                                io.flutter.plugin.editing.InputTargetType noTargetType = io.flutter.plugin.editing.InputTargetType.NO_TARGET;
                                clearPlugin.inputTarget = new targets.InputTarget(noTargetType, 0);
                                if (noTargetType == virtualDisplayType) {
                                    clearPlugin.inputConnectionLocked = false;
                                }
                                clearPlugin.lastClientRect = null;
                            }
                            ((systemchannels.ChannelReply) result).success(null);
                            break;
                        default:
                            ((systemchannels.ChannelReply) result).notImplemented();
                            break;
                    }
                }
                break;
            case 14:
                String restorationMethod = methodCall.method;
                restorationMethod.getClass();
                systemchannels.RestorationData restoration = (systemchannels.RestorationData) this.target;
                switch (restorationMethod) {
                    case "put":
                        // A put replaces the stored bytes as a whole.
                        restoration.data = (byte[]) methodCall.arguments;
                        ((systemchannels.ChannelReply) result).success(null);
                        break;
                    case "get":
                        // A get marks the data as requested. If data is still awaited and has not
                        // yet been provided, the reply is kept in pendingReply instead of being
                        // answered here; otherwise the stored data is returned at once through
                        // toMap.
                        restoration.dataRequested = true;
                        if (!restoration.dataProvided && restoration.waitForData) {
                            restoration.pendingReply = (systemchannels.ChannelReply) result;
                            break;
                        } else {
                            ((systemchannels.ChannelReply) result).success(systemchannels.RestorationData.toMap(restoration.data));
                            break;
                        }
                    default:
                        ((systemchannels.ChannelReply) result).notImplemented();
                        break;
                }
        }
    }

    @Override
    public void onIntentSenderResult(Object obj) {
        // Results are matched to launches in FIFO order: the oldest pending sender is taken, its
        // who key finds the fragment, and its request code is passed along. A missing sender or an
        // unknown fragment only logs a warning, and the result is dropped.
        activityresult.ActivityResult activityResult = (activityresult.ActivityResult) obj;
        FragmentManagerImpl fragmentManager = (FragmentManagerImpl) this.target;
        PendingIntentSender pendingIntentSender = fragmentManager.pendingIntentSenders.pollFirst();
        if (pendingIntentSender == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String who = pendingIntentSender.who;
        fragment.TargetFragment targetFragment = fragmentManager.fragmentStore.findFragmentByWho(who);
        if (targetFragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
        } else {
            targetFragment.deliverActivityResult(pendingIntentSender.requestCode, activityResult.resultCode, activityResult.data);
        }
    }

    @Override
    public Object invokeWithRequest(datastore.StoreRequest request) {
        // Relies on the variant 0 constructor, whose target is a ResultFunction stored as a
        // PlatformChannel.
        return ((functions.ResultFunction) (PlatformChannel) this.target).invoke(request);
    }

    @Override
    public void onError(Throwable th) {
        // Mirrors the variants of onBufferReady. Variant 6 fails the future with the throwable,
        // variant 10 only logs it, and all others report error code 0 through the
        // InputBufferHolder.
        switch (this.variant) {
            case 6:
                ((concurrent.SettableFuture) this.target).setException(th);
                break;
            case 10:
                logging.CameraLog.log("SurfaceProcessorNode", "Downstream node failed to provide Surface.", th);
                break;
            default:
                ((InputBufferHolder) this.target).reportError(0, "Unable to acquire InputBuffer.", th);
                break;
        }
    }

    @Override
    public void setImageListener(Object arguments, messaging.EventSink eventSink) {
        // Installs an ImageAvailableCallback (tag 1) that passes frames to eventSink together with
        // the camera's capture properties, on the background handler. When no stream reader
        // exists, nothing is installed and the sink receives no events.
        io.flutter.plugins.camera.Camera cameraController = (io.flutter.plugins.camera.Camera) this.target;
        imagestream.ImageReaderHolder readerHolder = cameraController.imageStreamReader;
        if (readerHolder == null) {
            return;
        }
        ((ImageReader) readerHolder.reader).setOnImageAvailableListener(new camera.ImageAvailableCallback(readerHolder, cameraController.captureProps, eventSink, 1), cameraController.backgroundHandler);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at run time, so the original throwable
        // is rethrown as-is whatever its type.
        throw (T) thrown;
    }
}
