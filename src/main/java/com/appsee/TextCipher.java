/*
 * A null argument is returned as null, without any exception.
 */
package com.appsee;

// String helper: hands its argument back unchanged
class TextCipher {
	static String decode(String text) {
		return text;
	}
}
