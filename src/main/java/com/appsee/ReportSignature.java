/*
 * Identifies a report by an app id, a secondary string and a list of parts. It keeps a hash of
 * them, computed once in the constructor, and serializes all four to JSON. A null app id or
 * secondary is replaced before hashing, and a null parts list counts as zero parts.
 */
package com.appsee;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReportSignature implements JsonSerializable {

	private String secondary;
	private String appId;
	private List<String> parts;
	private String hash;

    public String getHash() {
        return hash;
    }

    /**
     * The parts list is stored by reference, not copied. Later changes to it show up in toJson but
     * not in the hash computed here. NoSuchAlgorithmException from hashing passes on to the
     * caller.
     */
    public ReportSignature(String appId, String secondary, List<String> parts) throws NoSuchAlgorithmException	{
		this.appId = appId;
		this.secondary = secondary;
		this.parts = parts;

		if (this.appId == null) {
			this.appId = "";
		}
		if (this.secondary == null) {
			this.secondary = "";
		}

		computeHash();
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray parts = new JSONArray();
		
		if(this.parts != null) {
			for(String part : this.parts) {
				parts.put(part);			
			}
		}

		json.put(Stopwatch.xorDecode(""), this.hash);
		json.put(FrameData.decodeText(""), this.appId);
		json.put(Stopwatch.xorDecode(""), this.secondary);
		json.put(FrameData.decodeText(""), parts);
		
		return json;
	}

    public String getSecondary() {
        return secondary;
    }

    private void computeHash() throws NoSuchAlgorithmException {
		// The hash input is the part count, then appId, secondary and each part, joined with no
		// separators. For example, appId "x", secondary "y" and parts ["a", "b"] give "2xyab".
		// That string is hashed by StringUtils.hashString and then formatted.
		int partsCount = ((parts != null) ? (parts.size()) : (0));
		StringBuilder builder = new StringBuilder();
		
		builder.append(partsCount);
		
		if (this.appId != null) {
			builder.append(appId);
		}
		if (this.secondary != null) {
			builder.append(this.secondary);
		}
		
		if (parts != null) {
			for (String part : parts) {
				builder.append(part);
			}
		}

		hash = String.format(Stopwatch.xorDecode(""), StringUtils.hashString(builder.toString()));
	}
}
