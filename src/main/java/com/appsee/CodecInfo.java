package com.appsee;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class CodecInfo {

	private String name;
	private String mimeType;
	private List<String> supportedTypes;

	public CodecInfo(String name, String mimeType, JSONArray supportedTypes) {
		this.name = name;
		this.mimeType = mimeType;
		this.supportedTypes =new ArrayList<String>();
		if(supportedTypes != null && supportedTypes.length() > 0) {
			for(int i = 0; i < supportedTypes.length(); i++) {
				this.supportedTypes.add(supportedTypes.optString(i));
			}
		}
	}

	public List<String> getSupportedTypes() {
		return supportedTypes;
	}

	public String getName() {
		return name;
	}

	public String getMimeType() {
		return mimeType;
	}
}
