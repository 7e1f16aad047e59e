/*
 * A rule built from config JSON: a name, an image name, and a list of type strings copied from a
 * JSONArray when the rule is constructed.
 */
package com.appsee;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class ImageCaptureRule {

	private String name;
	private String imageName;
	private List<String> supportedTypes;

	public ImageCaptureRule(String name, String imageName, JSONArray supportedTypes) {
		this.name = name;
		this.imageName = imageName;
		this.supportedTypes =new ArrayList<String>();
		// A null or empty array leaves an empty list, so getSignatures never returns null.
		if(supportedTypes != null && supportedTypes.length() > 0) {
			for(int i = 0; i < supportedTypes.length(); i++) {
				// optString turns each element into text instead of throwing on an element that is
				// not a string.
				this.supportedTypes.add(supportedTypes.optString(i));
			}
		}
	}

	/**
	 * Returns the internal list itself, so a caller's changes show in this rule.
	 */
	public List<String> getSignatures() {
		return supportedTypes;
	}

	public String getName() {
		return name;
	}

	public String getImageName() {
		return imageName;
	}
}
