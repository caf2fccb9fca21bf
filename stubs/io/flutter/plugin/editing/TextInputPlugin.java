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

public final class TextInputPlugin {
    /** The editable text, with the plugin listening to it. */
    public static final class Editable {
        public EditingState state;
        public TextInputPlugin listener;

        public void removeEditingStateListener(TextInputPlugin removed) {
            if (listener == removed) {
                listener = null;
            }
        }
    }

    public final View view;
    public final InputMethodManager inputMethodManager;
    public final AutofillManager autofillManager;
    public InputTarget inputTarget = new InputTarget(InputTargetType.NO_TARGET, 0);
    public InputConfiguration configuration;
    public Object autofillConfiguration;
    public final Editable editable = new Editable();
    public Rect lastClientRect;
    public boolean inputConnectionLocked;

    public TextInputPlugin(View view, TextInputChannel channel) {
        this.view = view;
        inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        autofillManager = view.getContext().getSystemService(AutofillManager.class);
        editable.listener = this;
        channel.plugin = this;
    }

    /** Tells autofill that the view was exited. */
    public void notifyViewExited() {
        // Has no Android API-level check, which Flutter makes, and tests autofillConfiguration
        // where Flutter tests configuration.autofill.
        if (autofillManager != null && autofillConfiguration != null) {
            autofillManager.notifyViewExited(view, configuration.autofill.uniqueIdentifier.hashCode());
        }
    }
}
