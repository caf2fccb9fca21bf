// Stand-in for Flutter's text input plugin: the state that the text input channel updates.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import systemchannels.EditingState;
import systemchannels.InputConfiguration;
import targets.InputTarget;
import textchannel.TextInputChannel;

public final class i_2 {
    /** The editable text, with the plugin listening to it. */
    public static final class Editable {
        public EditingState state;
        public i_2 listener;

        public void e(i_2 removed) {
            if (listener == removed) {
                listener = null;
            }
        }
    }

    public final View a;
    public final InputMethodManager b;
    public final AutofillManager c;
    public InputTarget e = new InputTarget(h_2.NO_TARGET, 0);
    public InputConfiguration f;
    public Object g;
    public final Editable h = new Editable();
    public Rect l;
    public boolean o;

    public i_2(View view, TextInputChannel channel) {
        a = view;
        b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        c = view.getContext().getSystemService(AutofillManager.class);
        h.listener = this;
        channel.plugin = this;
    }

    /** Tells autofill that the view was exited. */
    public void d() {
        if (c != null && g != null) {
            c.notifyViewExited(a, f.autofill.uniqueIdentifier.hashCode());
        }
    }
}
