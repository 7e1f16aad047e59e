/*
 * Holds one recorded UI action and serializes it to JSON, storing the type as its enum ordinal.
 * For TEXT_INPUT actions it also writes the entered text and flag when the text is not blank, plus
 * the view's bounds.
 */
package com.appsee;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

class ViewEvent implements JsonSerializable {
    private ActionType type;
    private long timestamp;
    private String text;
    private String label;
    private boolean flagged;
    private String extraText;
    private Rect bounds;

    public ViewEvent(ActionType type, String label, String extraText, long timestamp, Rect bounds) {
        this.type = type;
        this.label = label;
        this.extraText = extraText;
        this.timestamp = timestamp;
        // Copied so later changes to the caller's Rect do not alter the event.
        this.bounds = (bounds != null) ? new Rect(bounds) : null;
    }

    private JSONObject boundsToJson() throws JSONException {
        JSONObject json = null;
        // Zero-width or zero-height bounds yield null. org.json's put removes a key whose value is
        // null, so the bounds key is then absent.
        if ((bounds != null) && (bounds.width() != 0) && (bounds.height() != 0)) {
            json = new JSONObject();
            json.put(TouchTracker.decodeString(""), bounds.left);
            json.put(FeatureChecker.decodeText(""), bounds.top);
            // Written as left, top, width and height. For example, Rect(10, 20, 110, 70) gives 10,
            // 20, 100 and 50.
            json.put(TouchTracker.decodeString(""), bounds.right - bounds.left);
            json.put(FeatureChecker.decodeText(""), bounds.bottom - bounds.top);
        }

        return json;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The ordinal depends on declaration order: TEXT_INPUT is 3, so reordering the enum
        // changes the serialized values.
        json.put(FeatureChecker.decodeText(""), this.type.ordinal());
        json.put(TouchTracker.decodeString(""), this.timestamp);
        json.put(FeatureChecker.decodeText(""), this.extraText);
        json.put(TouchTracker.decodeString(""), this.label);
        if (this.type == ActionType.TEXT_INPUT) {
            // The text and flag are written only for non-blank text, and the flag becomes 1 or 0.
            // Bounds are written for every TEXT_INPUT action.
            if (!StringUtils.isBlank(this.text)) {
                json.put(FeatureChecker.decodeText(""), this.text);
                json.put(TouchTracker.decodeString(""), this.flagged ? 1 : 0);
            }

            json.put(FeatureChecker.decodeText(""), boundsToJson());
        }

        return json;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ActionType getType() {
        return this.type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFlagged(Boolean flagged) {
        // Unboxes the argument, so a null Boolean throws a NullPointerException.
        this.flagged = flagged;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Serialized by ordinal, from TAP as 0 to TEXT_CHANGED as 11.
     */
    enum ActionType {
        TAP, TOGGLE, SEEK, TEXT_INPUT, LIST_TOUCH, BACK, MARKER, SCROLL, SCROLL_END, KEYBOARD_SHOWN, KEYBOARD_HIDDEN, TEXT_CHANGED
    }
}
