package com.appsee;

// String helper: hands its argument back unchanged
class ErrorMessages {
	static String decode(String text) {
		return text;
	}
}
