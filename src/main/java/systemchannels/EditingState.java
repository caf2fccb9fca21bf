/*
 * Reads a text field's editing state from JSON. The keys selectionBase, selectionExtent,
 * composingBase and composingExtent fill the start and end fields. A missing key or a non-numeric
 * value makes fromJson throw JSONException, so no half-filled state is returned.
 */
package systemchannels;

import org.json.JSONException;
import org.json.JSONObject;

public final class EditingState {
    public String text;
    public int selectionStart;
    public int selectionEnd;
    public int composingStart;
    public int composingEnd;

    public static EditingState fromJson(JSONObject json) throws JSONException {
        EditingState state = new EditingState();
        state.text = json.getString("text");
        state.selectionStart = json.getInt("selectionBase");
        state.selectionEnd = json.getInt("selectionExtent");
        state.composingStart = json.getInt("composingBase");
        state.composingEnd = json.getInt("composingExtent");
        return state;
    }
}
