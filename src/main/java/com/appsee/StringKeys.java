/*
 * A null argument is returned as null, without any exception.
 */
package com.appsee;

// String helper: hands its argument back unchanged
class StringKeys {
	static String decodeString(String text) {
		return text;
	}
}
