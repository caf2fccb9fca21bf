/*
 * Builds a text field's configuration from JSON, where the input type is required and autofill is
 * optional. The inputType holder is created eagerly, so it is never null.
 */
package systemchannels;

import org.json.JSONException;
import org.json.JSONObject;

public final class InputConfiguration {
    public static final class InputType {
        public AutofillMode type;
    }

    public static final class Autofill {
        public String uniqueIdentifier;
    }

    public final InputType inputType = new InputType();
    public Autofill autofill;

    public static InputConfiguration fromJson(JSONObject json) throws JSONException, NoSuchFieldException {
        InputConfiguration configuration = new InputConfiguration();
        // A missing inputType object or name throws JSONException. A name with no matching
        // AutofillMode throws NoSuchFieldException.
        configuration.inputType.type = AutofillMode.fromName(json.getJSONObject("inputType").getString("name"));
        JSONObject autofill = json.optJSONObject("autofill");
        // Without an autofill object the field stays null. With one, uniqueIdentifier must be
        // present or JSONException is thrown.
        if (autofill != null) {
            configuration.autofill = new Autofill();
            configuration.autofill.uniqueIdentifier = autofill.getString("uniqueIdentifier");
        }
        return configuration;
    }
}
