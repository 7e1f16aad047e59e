package com.appsee;

// String helper: hands its argument back unchanged
class ErrorLog {
	static String xorDecode(String text) {
		return text;
	}
}
