/*
 * Decides, for each feature listed in a JSON config, whether any of its candidate class names can
 * be loaded at runtime. The results are kept as a name-to-boolean map on a lazily created
 * singleton. takeAvailability returns null until loadAvailability has run, and it can reset the
 * map when handing it over. toJson turns such a map back into a JSON object, and a static helper
 * XOR-decodes text.
 */
package com.appsee;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeatureChecker {

	private Map<String, Boolean> availability;
	private static FeatureChecker instance;

	private FeatureChecker() {
	}

	/**
	 * Returns true at the first name Class.forName loads; a failed lookup's exception is swallowed
	 * so the loop moves on, and an empty array gives false.
	 */
	private boolean hasAnyClass(JSONArray textOptions) throws JSONException {
		boolean available = false;
		for(int i = 0; i < textOptions.length(); i++) {
			String className = textOptions.getString(i);
			try {
				if(Class.forName(className) != null) {
					return true;
				}
			} catch(Exception e) {
			}
		}

		return available;
	}

	public static synchronized FeatureChecker getInstance() {
		if(instance == null) {
			instance = new FeatureChecker();
		}
		return instance;
	}

	public static JSONObject toJson(Map<String, Boolean> availability) {
		JSONObject availabilityObj = null;
		// Returns null for a null or empty map, and also when no entry could be put.
		if(availability != null && !availability.isEmpty()) {
			availabilityObj = new JSONObject();
			try {
				for(String key : availability.keySet()) {
					availabilityObj.put(key, availability.get(key));
				}
			} catch(JSONException e) {
				Logger.logException(e, Logger.decodeText(""));
			}
			if(availabilityObj.length() == 0) {
				availabilityObj = null;
			}
		}

		return availabilityObj;
	}

	/**
	 * A null array keeps the previous map; otherwise a fresh map replaces it, and a failing entry
	 * is logged and skipped while later entries still load.
	 */
	public void loadAvailability(JSONArray featureCheck) {
		if(featureCheck != null) {
			availability = new HashMap<String, Boolean>();
			for(int i = 0; i < featureCheck.length(); i++) {
				try {
					JSONObject feature = featureCheck.getJSONObject(i);
					if(feature != null) {
						JSONArray textOptions = feature.getJSONArray(ThirdPartyStore.xorDecode(""));
						boolean isAvailable = hasAnyClass(textOptions);
						// The name is cast to String, so a non-string name throws and is caught
						// below.
						availability.put((String) feature.get(Logger.decodeText("")), isAvailable);
					}
				} catch(Exception e) {
					Logger.logException(e, ThirdPartyStore.xorDecode(""));
				}
			}
		}
	}

	/**
	 * With clear, later calls return null until loadAvailability runs again.
	 */
	public Map<String, Boolean> takeAvailability(boolean clear) {
		Map<String, Boolean> result = availability;
		if(clear)
			availability = null;
		return result;
	}

	// XOR-decodes the text from its end, alternating two keys
	public static String decodeText(String text) {
		// Works backwards from the end, so the last character always uses 0x68; for a 3-character
		// input, indexes 2 and 0 use 0x68 and index 1 uses 0x32, and an empty input returns an
		// empty string.
		int length = text.length();
		char[] c = new char[length];
		for (int i = length - 1; i >= 0;) {
			c[i] = (char) (text.charAt(i) ^ 0x68);
			i--;
			if (i < 0)
				return new String(c);
			c[i] = (char) (text.charAt(i) ^ 0x32);
			i--;
		}
		return new String(c);
	}
}
