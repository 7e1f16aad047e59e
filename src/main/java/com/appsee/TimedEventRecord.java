/*
 * Holds a timestamp and an Orientation value and turns them into a two-key JSON object, with the
 * orientation stored as its enum ordinal.
 */
package com.appsee;

import org.json.JSONException;
import org.json.JSONObject;

class TimedEventRecord implements JsonSerializable {

    Orientation type;
    private long timestamp;

    public TimedEventRecord(long eventTimestamp, Orientation type) {
        this.timestamp = eventTimestamp;
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Orientation getType() {
        return type;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put(TouchTracker.decodeString(""), getTimestamp());
        // The ordinal follows declaration order in Orientation, so reordering its constants
        // changes the serialized numbers.
        result.put(TouchTracker.decodeString(""), type.ordinal());
        return result;
    }
}
