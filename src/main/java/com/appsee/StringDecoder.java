/*
 * A null argument is returned as null, without any exception.
 */
package com.appsee;

// String helper: hands its argument back unchanged
class StringDecoder {
	static String xorDecode(String text) {
		return text;
	}
}
