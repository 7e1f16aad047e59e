/*
 * Both methods return the same reference they receive, null included.
 */
package com.appsee;

// String helper: hands its argument back unchanged
class TextDecoder {
	static String decode(String text) {
		return text;
	}

	static String decodeString(String text) {
		return text;
	}
}
