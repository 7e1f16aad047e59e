/*
 * Records a screen rectangle together with a timestamp and serializes it as a timestamp plus a
 * four-number crop array. The rectangle is copied on the way in, so later changes to the caller's
 * Rect do not affect the stored bounds.
 */
package com.appsee;

import android.graphics.Rect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FrameBounds implements JsonSerializable {
	private long timestamp;
	private Rect bounds;

    public void setBounds(Rect bounds) {
        // A null argument stores null, and a later toJson call would then fail when it reads the
        // fields.
        this.bounds = ((bounds != null) ? (new Rect(bounds)) : (null));
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the stored copy itself, so a caller that changes it also changes what toJson writes.
     */
    public Rect getBounds() {
        return bounds;
    }

	public FrameBounds(Rect bounds, long timestamp) {
        this.timestamp = timestamp;
        setBounds(bounds);
	}

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ThirdPartyStore.xorDecode(""), timestamp);
        JSONArray cropJson = new JSONArray();
        // The crop array is left, top, width, height. For example, Rect(10, 20, 110, 70) becomes
        // [10, 20, 100, 50].
        cropJson.put(bounds.left);
        cropJson.put(bounds.top);
        cropJson.put(bounds.width());
        cropJson.put(bounds.height());
        json.put(TapDetector.xorDecode(""), cropJson);
        return json;
    }
}
