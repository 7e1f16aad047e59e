/*
 * Immutable sample of one pointer, written by toJson as a JSON object with four entries: id, time,
 * x and y. Only id and time have getters, so the position leaves only through toJson.
 */
package com.appsee;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pointer of a motion event: the tracker's id of the touch, the session time and the screen position
 */
class TouchEvent implements JsonSerializable
{
    private final short pointerId;
    private final long timestamp;
    private final int x;
    private final int y;

    public TouchEvent(short pointerId, long timestamp, int x, int y)
    {
        this.pointerId = pointerId;
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
    }

    public short getPointerId()
    {
        return pointerId;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        // The keys come from TouchTracker.decodeString, which returns its argument as given.
        json.put(TouchTracker.decodeString(""), pointerId);
        json.put(TouchTracker.decodeString(""), timestamp);
        json.put(TouchTracker.decodeString(""), x);
        json.put(TouchTracker.decodeString(""), y);
        return json;
    }
}
