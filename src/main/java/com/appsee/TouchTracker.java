/*
 * Records every pointer of each intercepted motion event as a TouchEvent with the session time and
 * a rotated screen position, then passes the event on to TouchGestureTracker. Android pointer ids
 * are mapped to the tracker's own ids. Each event's ids are kept by event hash, so later code can
 * look them up through getTouchData. Nothing is recorded for a null event or while the session
 * tracker is inactive.
 */
package com.appsee;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Records the pointers of the intercepted motion events as touches of the session
 * and hands each event on to the gesture tracker
 */
class TouchTracker
{
    private static TouchTracker instance;

    private final List<TouchEvent> touches = new ArrayList<TouchEvent>();
    // Android's pointer id -> the tracker's id of the touch it belongs to
    private final HashMap<Integer, Short> pointerIds = new HashMap<Integer, Short>();
    // hash of a motion event -> the ids of its touches, for the events of the current gesture
    private final HashMap<Integer, short[]> touchData = new HashMap<Integer, short[]>();
    /**
     * Ids count up from 0. Each pointer going down gets a fresh id, even when Android reuses its
     * pointer id.
     */
    private short nextId = 0;
    /**
     * The down time, event time and action of the last recorded event, used to detect a repeat
     * delivery; lastIds holds its ids.
     */
    private long lastDownTime = -1;
    private long lastEventTime = -1;
    private int lastAction = -1;
    private short[] lastIds;

    private TouchTracker()
    {
    }

    public static synchronized TouchTracker getInstance()
    {
        if (instance == null)
            instance = new TouchTracker();
        return instance;
    }

    public void onMotionEvent(MotionEvent event, View view)
    {
        if (event == null || !SessionTracker.getInstance().isActive())
            return;
        int action = event.getActionMasked();
        synchronized (this)
        {
            // The same event (or a copy made for a child view) reaches us through the window and again
            // through a view's touch delegate: its touches are recorded once
            if (event.getDownTime() == lastDownTime && event.getEventTime() == lastEventTime && action == lastAction)
            {
                touchData.put(event.hashCode(), lastIds);
                return;
            }
            lastDownTime = event.getDownTime();
            lastEventTime = event.getEventTime();
            lastAction = action;

            // A new gesture starts on ACTION_DOWN, so the ids of earlier events are dropped.
            if (action == MotionEvent.ACTION_DOWN)
                touchData.clear();
            long timestamp = SessionTracker.getInstance().getElapsedTime();
            short[] ids = new short[event.getPointerCount()];
            for (int i = 0; i < ids.length; i++)
            {
                int androidId = event.getPointerId(i);
                // Only the pointer at the action index of a DOWN or POINTER_DOWN is new; every
                // other pointer keeps its mapped id.
                boolean down = (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) && i == event.getActionIndex();
                Short id = pointerIds.get(androidId);
                if (id == null || down)
                {
                    id = nextId++;
                    pointerIds.put(androidId, id);
                }
                ids[i] = id;
                // Raw screen position of pointer i, turned to the natural orientation of the screen
                Point point = ViewUtils.rotatePoint(new Point((int) (event.getRawX() - event.getX() + event.getX(i)), (int) (event.getRawY() - event.getY() + event.getY(i))));
                // The position above adds rawX minus getX, the offset of the event's origin on
                // screen, to pointer i's x. For example, rawX 500, getX 100 and getX(i) 150 give
                // 550. touches has its own lock because getTouches hands out the live list, not a
                // copy.
                synchronized (touches)
                {
                    touches.add(new TouchEvent(id, timestamp, point.x, point.y));
                }
            }
            touchData.put(event.hashCode(), ids);
            lastIds = ids;
        }
        // Called outside the lock and skipped for repeat deliveries, so the gesture tracker sees
        // each event once.
        TouchGestureTracker.getInstance().handleTouch(event, view);
    }

    public synchronized short[] getTouchData(int eventHash)
    {
        return touchData.get(eventHash);
    }

    public List<TouchEvent> getTouches()
    {
        return touches;
    }

    public synchronized short getPointerId(int androidPointerId)
    {
        Short id = pointerIds.get(androidPointerId);
        // -1 means the Android pointer id has never been mapped.
        return id != null ? id.shortValue() : (short) -1;
    }

    public static String decodeString(String str)
    {
        return str;
    }
}
