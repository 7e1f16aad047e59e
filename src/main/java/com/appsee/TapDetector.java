/*
 * Turns a MotionEvent stream into tap callbacks. Each pointer's down position and time are stored
 * by pointer id. On that pointer's up event, the movement in dp and the elapsed time are checked
 * against touchSlop (30) and tapTimeout (1500 ms), and TapListener.onTap is called when both are
 * under their limits. Events are never consumed. The class also holds a static string decoder that
 * the package uses.
 */
package com.appsee;

import android.view.MotionEvent;

import java.util.HashMap;

class TapDetector {
    int touchSlop = 30;
    short tapTimeout = 1500;

    private TapListener listener;
    /**
     * An entry is replaced on the next down for the same pointer id and never removed.
     */
    private HashMap<Integer, TouchPoint> touchPoints = new HashMap<>();

    class TouchPoint {
        public float downX;
        public float downY;
        public long downTime;

        public TouchPoint(float downX, float downY, long downTime) {
            this.downX = downX;
            this.downY = downY;
            this.downTime = downTime;
        }
    }

    public TapDetector(TapListener listener) {
        this.listener = listener;
    }

    private void addTouchPoint(int pointerId, float x, float y, long time) {
        touchPoints.put(pointerId, new TouchPoint(x, y, time));
    }

    /**
     * Always returns false so the event goes on to other handlers. Move and cancel actions are
     * ignored.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                addTouchPoint(pointerId, event.getX(pointerIndex), event.getY(pointerIndex), event.getEventTime());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                checkTap(pointerId, event.getX(pointerIndex), event.getY(pointerIndex), event.getEventTime(), event);
                break;
        }
        return false;
    }

    /**
     * An up without a recorded down is ignored. Both limits are strict: a move of exactly 30 dp,
     * or a hold of exactly 1500 ms, is not a tap. Pixel distances are converted with
     * DeviceInfo.toDp, and times are event times in milliseconds.
     */
    private void checkTap(int pointerId, float x, float y, long time, MotionEvent event) {
        TouchPoint touch = touchPoints.get(pointerId);
        if (listener != null && touch != null &&
                DeviceInfo.toDp(Math.abs(x - touch.downX)) < touchSlop &&
                DeviceInfo.toDp(Math.abs(y - touch.downY)) < touchSlop &&
                time - touch.downTime < tapTimeout) {
            listener.onTap(event);
        }
    }

    /**
     * XORs characters from the last one to the first, alternating two keys: the last character
     * with 0x4c, the one before it with 0x2d, and so on. For a length of 3, indexes 2, 1 and 0 get
     * key1, key0 and key1. Applying it twice gives back the input.
     */
    public static String xorDecode(String str) {
        final int key0 = 0x2d;
        final int key1 = 0x4c;

        char[] tmpString = new char[str.length()];
        for (int i = str.length() - 1; i >= 0; i--) {
            tmpString[i] = (char) (str.charAt(i) ^ key1);
            if (--i < 0)
                break;
            tmpString[i] = (char) (str.charAt(i) ^ key0);
        }

        return new String(tmpString);
    }
}
