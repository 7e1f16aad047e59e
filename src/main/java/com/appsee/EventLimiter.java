package com.appsee;

class EventLimiter {
	// A codec the remote config names, with the colour format to encode in
	static class ConfigEntry {
		String name;
		int versionCode;
	}
}
