/*
 * Holds one recorded touch gesture (its kind, time span, screen rectangle, pointer ids and a flag)
 * and turns it into a JSON object through toJson. The constructor and setBounds copy the given
 * Rect, so later edits to the caller's Rect do not reach the stored bounds. Pointer ids are boxed
 * into a list only when the array is non-empty. isTap and isContinuous group the TouchType values
 * for callers that treat taps and continuous gestures differently.
 */
package com.appsee;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FrameEvent implements JsonSerializable
{
	private long end;
	private int index;
	private Rect bounds;
	private List<Short> pointerIds;
	private TouchType type;

	private boolean flagged;
	private long start;

	/**
	 * Writes the rectangle as origin plus size: width is right minus left and height is bottom
	 * minus top, so Rect(10, 20, 110, 70) gives 10, 20, 100, 50. Returns null when no bounds are
	 * set.
	 */
	private JSONObject boundsToJson() throws JSONException
	{
		JSONObject jBounds = null;

		if (bounds != null)
		{
			jBounds = new JSONObject();
			jBounds.put(TapDetector.xorDecode(""), bounds.left);
			jBounds.put(ThirdPartyStore.xorDecode(""), bounds.top);
			jBounds.put(TapDetector.xorDecode(""), bounds.right - bounds.left);
			jBounds.put(ThirdPartyStore.xorDecode(""), bounds.bottom - bounds.top);
		}

		return jBounds;
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject jEvent = new JSONObject();
		// The type is written as its ordinal, so reordering or inserting TouchType constants
		// changes the numbers that readers of this JSON see.
		jEvent.put(TapDetector.xorDecode(""), type.ordinal());
		jEvent.put(ThirdPartyStore.xorDecode(""), flagged ? 1 : 0);
		jEvent.put(TapDetector.xorDecode(""), start);
		jEvent.put(ThirdPartyStore.xorDecode(""), end);

		// The pointer-id array is left out entirely when there are no ids, rather than written
		// empty.
		if (pointerIds != null && !pointerIds.isEmpty())
			jEvent.put(TapDetector.xorDecode(""), new JSONArray(pointerIds));

		// With null bounds, JSONObject.put with a null value removes the key, so the bounds field
		// is absent rather than null.
		jEvent.put(ThirdPartyStore.xorDecode(""), boundsToJson());
		return jEvent;
	}

	public FrameEvent(TouchType type, boolean flagged, short [] arr, long start, long end, Rect rect, int index)
	{
		this.type = type;
		this.flagged = flagged;
		this.start = start;
		this.end = end;
		setBounds(rect);
		this.index = index;

		if (arr != null && arr.length > 0) {
			pointerIds = new ArrayList<Short>(arr.length);
			for (short s : arr)
				pointerIds.add(s);
		}
	}

	public long getEnd()
	{
		return end;
	}

	public long getStart()
	{
		return start;
	}

	public int getIndex()
	{
		return index;
	}

	public void setFlagged(boolean flagged)
	{
		this.flagged = flagged;
	}

	public boolean isTap()
	{
		return type == TouchType.TAP || type == TouchType.DOUBLE_TAP;
	}

	public List<Short> getPointerIds()
	{
		return pointerIds;
	}

	public void setEnd(long end)
	{
		this.end = end;
	}

	public TouchType getType()
	{
		return type;
	}

	public void setBounds(Rect rect)
	{
		bounds = rect != null ? new Rect(rect) : null;
	}

	public void setStart(long start)
	{
		this.start = start;
	}

	public void clearPointerIds()
	{
		this.pointerIds = null;
	}

	public boolean isContinuous()
	{
		// SWIPE, SCALE, SCROLL_END and TOUCH_DOWN fall in neither this group nor the tap group.
		return type == TouchType.DRAG || type == TouchType.SCROLL || type == TouchType.PINCH || type == TouchType.ROTATE;
	}

	enum TouchType
	{
		TAP, DOUBLE_TAP, DRAG, SCROLL, PINCH, ROTATE, SWIPE_RIGHT, SWIPE_LEFT, SWIPE_DOWN, SWIPE_UP, SCALE_UP, SCALE_DOWN, SCROLL_END, TOUCH_DOWN
	}
}
