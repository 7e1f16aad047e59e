/*
 * Holds one captured frame together with its orientation, its timestamp and a flat list of
 * rectangles. The rectangles are gathered from a map that groups them per view. Apart from
 * setViewRects, which flattens that map, the methods are plain field access, and a static helper
 * XOR-decodes text.
 */
package com.appsee;

import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FrameData {

	private RecyclableBitmap frame;
	private List<Rect> rects;
	private Orientation orientation;
	private long timestamp;

	public void setFrame(RecyclableBitmap frame) {
		this.frame = frame;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public List<Rect> getRects() {
		return rects;
	}

	/**
	 * Null or empty input leaves rects unchanged, so it stays null if never set. Otherwise the
	 * outer view keys and the weak-reference keys are dropped and all rectangles are appended in
	 * HashMap iteration order.
	 */
	public void setViewRects(HashMap<View, HashMap<WeakReference<View>, Rect>> viewRects) {
		if(viewRects != null && !viewRects.isEmpty()) {
			rects = new ArrayList<Rect>();
			for (HashMap<WeakReference<View>, Rect> windowRects : viewRects.values())
				rects.addAll(windowRects.values());
		}
	}

	public RecyclableBitmap getFrame() {
		return frame;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	// XOR-decodes the text from its end, alternating two keys
	public static String decodeText(String text) {
		// Like the other decoders here, it walks from the end: the last character uses 0x17, the
		// one before it uses 0x35, and so on alternately.
		int length = text.length();
		char[] c = new char[length];
		for (int i = length - 1; i >= 0;) {
			c[i] = (char) (text.charAt(i) ^ 0x17);
			i--;
			if (i < 0)
				return new String(c);
			c[i] = (char) (text.charAt(i) ^ 0x35);
			i--;
		}
		return new String(c);
	}
}
