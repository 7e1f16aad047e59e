/*
 * Holds the Codec value type, which pairs a codec name with a colour format.
 */
package com.appsee;

class EncoderConfig {
	// A codec the remote config names, with the colour format to encode in
	static class Codec {
		String name;
		int colorFormat;
	}
}
