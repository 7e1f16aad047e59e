/*
 * Holds one named configuration setting, its string value and two boolean flags (required,
 * enabled), set through setters and written out as a four-key JSON object.
 */
package com.appsee;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigEntry implements JsonSerializable {
	private String value;
	private String name;
	private boolean required;
	private boolean enabled;

	public ConfigEntry() {
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * The four keys come from decode calls. org.json drops a key whose value is null, so an unset
	 * value or name is left out rather than written as null.
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		json.put(SessionUploader.decodeString(""), value);
		json.put(FrameData.decodeText(""), name);
		json.put(SessionUploader.decodeString(""), required);
		json.put(FrameData.decodeText(""), enabled);
		
		return json;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setValue(String value) {
		this.value = value;
	}

    public void setRequired(boolean required) {
        this.required = required;
    }
}
