/*
 * Pairs a session id with a timestamp and writes both to a two-key JSON object; only the timestamp
 * can change after construction.
 */
package com.appsee;

import org.json.JSONException;
import org.json.JSONObject;

class SessionTimestamp implements JsonSerializable {

	private long sessionId;
	private long timestamp;
	
	public SessionTimestamp(long sessionId, long timestamp) {
		this.sessionId = sessionId;
		this.timestamp = timestamp;
	}
	
	/**
	 * Replaces only the timestamp; the session id stays as given to the constructor.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(FrameData.decodeText(""), sessionId);
		json.put(ThirdPartyStore.xorDecode(""), timestamp);
		return json;
	}
}
