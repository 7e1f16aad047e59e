/*
 * Contract under which FrameEvent, MapEvent and NamedEvent each build their own JSONObject.
 */
package com.appsee;

import org.json.JSONException;
import org.json.JSONObject;

interface JsonSerializable
{
	public JSONObject toJson() throws JSONException;
}
