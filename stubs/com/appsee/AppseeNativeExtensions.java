// Stand-in for the library's native helper (a JNI library that cannot load here): plain Java.
package com.appsee;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Stands in for the library's native helper (a JNI library that cannot be loaded here).
 * Frame conversion is done in plain Java; there are no native hooks to install.
 */
class AppseeNativeExtensions {

	static void initialize() {
		// nothing to load: the native library is not present
	}

	static void enable() {
		// nothing to switch on without the native library
	}

	/**
	 * Writes the w x h frame of src into dst as YUV 4:2:0 (BT.601, limited range): the Y plane, then
	 * U and V planes (planar) or interleaved U/V pairs (semi-planar); w*h*3/2 bytes, dst's position unchanged.
	 * The two logging switches only steer the native helper's own logging.
	 */
	static void a(int w, int h, Bitmap src, ByteBuffer dst, boolean semiPlanar, boolean frameLogging, boolean logging) {
		int[] argb = new int[w * h];
		src.getPixels(argb, 0, w, 0, 0, w, h);
		int frameSize = w * h;
		int chromaWidth = w / 2;
		int chromaSize = chromaWidth * (h / 2);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = argb[y * w + x];
				int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
				dst.put(y * w + x, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
				if ((x & 1) == 0 && (y & 1) == 0 && x / 2 < chromaWidth && y / 2 < h / 2) {
					int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
					int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
					int i = (y / 2) * chromaWidth + x / 2;
					if (semiPlanar) {
						dst.put(frameSize + 2 * i, (byte) u);
						dst.put(frameSize + 2 * i + 1, (byte) v);
					} else {
						dst.put(frameSize + i, (byte) u);
						dst.put(frameSize + chromaSize + i, (byte) v);
					}
				}
			}
		}
	}
}
