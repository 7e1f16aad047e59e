/*
 * Keeps the state of the running session and gathers it into one JSON file when the session ends.
 * start() sets the clocks and makes the tracker active. While active, it collects orientation
 * changes and window frame rects; custom events are kept whenever they are logged. finishSession()
 * swaps out its own lists under the lock, then drains the other stores (DataBuffer,
 * ViewEventDescriber, TouchGestureTracker, TouchTracker, StatCache, ThirdPartyStore,
 * FeatureChecker) and writes everything under the session id. reset() and clearData() throw the
 * same data away instead. All times are milliseconds of DeviceInfo.getElapsedRealtime().
 */
package com.appsee;

import android.graphics.Rect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the running session: its clocks and state, its own records (orientation, window frames,
 * custom events, the crash), and gathers the whole session into a file when it ends
 */
class SessionTracker
{
    private static SessionTracker instance;

    /**
     * Volatile so isActive() and isPaused() can be read without taking the lock.
     */
    private volatile boolean active = false;
    private volatile boolean paused = false;
    // DeviceInfo.getElapsedRealtime() at start() and at markStart(), -1 when unset
    private volatile long startTime = -1;
    private volatile long markTime = -1;
    private volatile String userId;
    /**
     * The crash to attach to the session file; start(), reset() and finishSession() clear it.
     */
    private ReportedThrowable crash;
    private Rect screenRect;
    /**
     * These three lists are guarded by this tracker's lock; clearData() empties them and
     * finishSession() replaces them.
     */
    private List<TimedEventRecord> orientations = new ArrayList<TimedEventRecord>();
    private List<FrameBounds> frames = new ArrayList<FrameBounds>();
    private List<MapEvent> customEvents = new ArrayList<MapEvent>();

    private SessionTracker()
    {
    }

    public static synchronized SessionTracker getInstance()
    {
        if (instance == null)
            instance = new SessionTracker();
        return instance;
    }

    public boolean isActive()
    {
        return active;
    }

    public synchronized void markStart()
    {
        markTime = DeviceInfo.getElapsedRealtime();
    }

    public synchronized void start()
    {
        long now = DeviceInfo.getElapsedRealtime();
        // An earlier markStart() is kept. Without one, the mark is the start itself, so
        // getSessionTime() equals getElapsedTime().
        if (markTime == -1)
            markTime = now;
        startTime = now;
        paused = false;
        crash = null;
        active = true;
    }

    /** Milliseconds since start(), -1 before it */
    public long getElapsedTime()
    {
        // Read once, so a concurrent reset setting -1 between the check and the subtraction cannot
        // turn it into now + 1.
        long start = startTime;
        return start == -1 ? -1 : DeviceInfo.getElapsedRealtime() - start;
    }

    /** Milliseconds since the session was asked for (markStart), -1 before it */
    public long getSessionTime()
    {
        long mark = markTime;
        return mark == -1 ? -1 : DeviceInfo.getElapsedRealtime() - mark;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public boolean isPaused()
    {
        return paused;
    }

    public synchronized void setCrash(ReportedThrowable crash)
    {
        this.crash = crash;
    }

    public synchronized void recordOrientation(Orientation orientation)
    {
        // Dropped when the tracker is inactive; otherwise timestamped with getElapsedTime().
        if (active)
            orientations.add(new TimedEventRecord(getElapsedTime(), orientation));
    }

    public synchronized void logEvent(String name, Map<String, Object> properties)
    {
        MapEvent event = new MapEvent(name, properties);
        long time = getElapsedTime();
        // Unlike orientations and frames, custom events are kept even before start().
        if (time < 0)
        {
            // Before the recording starts: time 0, and the time since the session was asked for
            event.setTimestamp(0);
            // Example: an event logged 1500 ms after markStart() and before start() gets timestamp
            // 0 and secondary time 1500; with no mark either, the secondary time is -1.
            event.setSecondaryTime(getSessionTime());
        }
        else
            event.setTimestamp(time);
        customEvents.add(event);
        AppLog.logFormatted(1, TouchTracker.decodeString(""), name);
    }

    public synchronized Rect getScreenRect()
    {
        return screenRect;
    }

    public synchronized void setScreenRect(Rect rect)
    {
        // A copy is stored, so later changes to the caller's Rect do not alter it.
        screenRect = rect != null ? new Rect(rect) : null;
    }

    public synchronized void addRectEvent(Rect rect, long timestamp)
    {
        if (active && rect != null)
            frames.add(new FrameBounds(rect, timestamp));
    }

    /**
     * Ends the session state; discard also drops the mark of markStart()
     */
    public void reset(boolean discard)
    {
        synchronized (this)
        {
            active = false;
            paused = false;
            startTime = -1;
            // With discard false, markTime is kept, so a following start() measures session time
            // from the original request.
            if (discard)
                markTime = -1;
            crash = null;
            screenRect = null;
        }
        // Called after this tracker's lock is released; clearData takes it again for its own lists
        // before clearing the other stores.
        clearData();
    }

    /**
     * Empties every store of recorded data
     */
    public void clearData()
    {
        synchronized (this)
        {
            orientations.clear();
            frames.clear();
            customEvents.clear();
        }
        ViewEventDescriber.getInstance().clearEvents();
        TouchGestureTracker.getInstance().clearEvents();
        DataBuffer.getInstance().clear();
        StatCache.getInstance().clear();
        ThirdPartyStore.getInstance().reset();
        List<TouchEvent> touches = TouchTracker.getInstance().getTouches();
        // The touch list belongs to TouchTracker, and its own monitor guards it.
        synchronized (touches)
        {
            touches.clear();
        }
    }

    /**
     * Gathers the session from the stores and writes it with AppFileManager under the session's
     * name (RemoteConfig.getSessionId()) for the uploader to send
     */
    @SuppressWarnings("unchecked")
    public void finishSession() throws JSONException, IOException
    {
        long duration;
        ReportedThrowable crashInfo;
        Rect rect;
        List<TimedEventRecord> orientationList;
        List<FrameBounds> frameList;
        List<MapEvent> eventList;
        // State is taken and the lists swapped under one lock, so events recorded during the write
        // go into fresh lists instead of the file being built.
        synchronized (this)
        {
            // Read before startTime is cleared; it is -1 if the session never started.
            duration = getElapsedTime();
            active = false;
            startTime = -1;
            // Unlike reset(false), the mark is dropped too, so the next session begins with no
            // mark.
            markTime = -1;
            crashInfo = crash;
            crash = null;
            rect = screenRect;
            screenRect = null;
            orientationList = orientations;
            orientations = new ArrayList<TimedEventRecord>();
            frameList = frames;
            frames = new ArrayList<FrameBounds>();
            eventList = customEvents;
            customEvents = new ArrayList<MapEvent>();
        }
        AppLog.log(1, TouchTracker.decodeString(""));

        JSONObject session = new JSONObject();
        session.put(TouchTracker.decodeString(""), duration);
        // The drained array holds a list of NamedEvent first and a list of ReportSignature second,
        // matching the casts below.
        Object[] buffer = DataBuffer.getInstance().drain(true);
        session.put(TouchTracker.decodeString(""), JsonConverter.toJsonArray((List<NamedEvent>) buffer[0]));
        session.put(TouchTracker.decodeString(""), JsonConverter.toJsonArray((List<ReportSignature>) buffer[1]));
        session.put(TouchTracker.decodeString(""), JsonConverter.toJsonArray(ViewEventDescriber.getInstance().takeEvents(true)));
        session.put(TouchTracker.decodeString(""), JsonConverter.toJsonArray(TouchGestureTracker.getInstance().takeEvents(true)));
        List<TouchEvent> touches = TouchTracker.getInstance().getTouches();
        synchronized (touches)
        {
            session.put(TouchTracker.decodeString(""), JsonConverter.toJsonArray(touches));
            touches.clear();
        }
        session.put(TouchTracker.decodeString(""), JsonConverter.toJsonArray(orientationList));
        session.put(TouchTracker.decodeString(""), JsonConverter.toJsonArray(frameList));
        session.put(TouchTracker.decodeString(""), JsonConverter.toJsonArray(eventList));
        session.put(TouchTracker.decodeString(""), StatCache.toJson(StatCache.getInstance().resetCache(true)));

        HashMap<String, ConfigEntry> entries = ThirdPartyStore.getInstance().takeEntries(true);
        JSONObject entriesJson = new JSONObject();
        // Iterated while holding the map's monitor.
        synchronized (entries)
        {
            for (Map.Entry<String, ConfigEntry> entry : entries.entrySet())
                entriesJson.put(entry.getKey(), entry.getValue().toJson());
        }
        session.put(TouchTracker.decodeString(""), entriesJson);
        session.put(TouchTracker.decodeString(""), FeatureChecker.toJson(FeatureChecker.getInstance().takeAvailability(true)));
        if (rect != null)
        {
            // Written as [left, top, width, height]: for example, Rect(0, 50, 1080, 1970) gives
            // [0, 50, 1080, 1920].
            JSONArray rectJson = new JSONArray();
            rectJson.put(rect.left);
            rectJson.put(rect.top);
            rectJson.put(rect.width());
            rectJson.put(rect.height());
            session.put(TouchTracker.decodeString(""), rectJson);
        }
        // Added only when a crash was set, so a session without a crash has no such key.
        if (crashInfo != null)
            session.put(TouchTracker.decodeString(""), crashInfo.toJson());

        // Named by the session id, so each session is written to its own file.
        AppFileManager.saveFileAtomic(session.toString(), RemoteConfig.getInstance().getSessionId(), false);
    }
}
