/*
 * At construction, registers a method handler that wraps this object on the text input channel.
 * Each incoming call writes into plugin, which must hold a TextInputPlugin before any call arrives
 * or the cast fails. Each method replaces plugin state rather than merging with it.
 */
package textchannel;

import android.graphics.Rect;

import app.platform.channels.ChannelHandler;
import com.google.android.gms.internal.measurement.ChannelMethodHandler;
import io.flutter.plugin.editing.InputTargetType;
import io.flutter.plugin.editing.TextInputPlugin;
import messaging.BinaryMessenger;
import messaging.MessageCodec;
import messaging.MethodChannel;
import systemchannels.EditingState;
import systemchannels.InputConfiguration;
import targets.InputTarget;

/** The "flutter/textinput" channel; its calls update the text input plugin. */
public final class TextInputChannel {
    public Object plugin;

    public TextInputChannel(BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/textinput", MessageCodec.INSTANCE, null).setMethodCallHandler(new ChannelHandler(new ChannelMethodHandler(this), 0));
    }

    /**
     * A framework client sets the target, the configuration and its autofill part together.
     * autofillConfiguration is null when the configuration came without autofill.
     */
    public void setClient(int id, InputConfiguration configuration) {
        TextInputPlugin input = (TextInputPlugin) plugin;
        input.inputTarget = new InputTarget(InputTargetType.FRAMEWORK_CLIENT, id);
        input.configuration = configuration;
        input.autofillConfiguration = configuration.autofill;
    }

    public void setEditingState(EditingState state) {
        ((TextInputPlugin) plugin).editable.state = state;
    }

    /** Keeps the bounding rect of the field's (0, 0, width, height) under the column-major 4x4 transform. */
    public void setEditableSizeAndTransform(double width, double height, double[] m) {
        double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        // The corner's bits pick it: 0 is (0, 0), 1 is (width, 0), 2 is (0, height) and 3 is
        // (width, height).
        for (int corner = 0; corner < 4; corner++) {
            double x = (corner & 1) * width, y = (corner >> 1) * height;
            // Dividing by w applies the perspective row. For an affine matrix, m[3] and m[7] are 0
            // and m[15] is 1, so w is 1.
            double w = m[3] * x + m[7] * y + m[15];
            double tx = (m[0] * x + m[4] * y + m[12]) / w, ty = (m[1] * x + m[5] * y + m[13]) / w;
            // The running min and max give the bounding box, which floor and ceil then widen to
            // whole pixels. For example, width 100, height 50 and a translation of (10.5, 20) give
            // Rect(10, 20, 111, 70).
            minX = Math.min(minX, tx);
            maxX = Math.max(maxX, tx);
            minY = Math.min(minY, ty);
            maxY = Math.max(maxY, ty);
        }
        ((TextInputPlugin) plugin).lastClientRect = new Rect((int) Math.floor(minX), (int) Math.floor(minY), (int) Math.ceil(maxX), (int) Math.ceil(maxY));
    }

    /**
     * A platform view gets its target type by whether it uses a virtual display. The configuration
     * is left unchanged.
     */
    public void setPlatformViewClient(int id, boolean usesVirtualDisplay) {
        ((TextInputPlugin) plugin).inputTarget = new InputTarget(usesVirtualDisplay ? InputTargetType.VIRTUAL_DISPLAY_PLATFORM_VIEW : InputTargetType.PHYSICAL_DISPLAY_PLATFORM_VIEW, id);
    }
}
