/*
 * Both methods share one behavior: a null argument comes back as null.
 */
package com.appsee;

// String helper: hands its argument back unchanged
class StringCipher {
	static String decode(String text) {
		return text;
	}

	static String xorDecode(String text) {
		return text;
	}
}
