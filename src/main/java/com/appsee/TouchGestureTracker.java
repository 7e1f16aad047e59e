/*
 * Turns raw touch events into timed gesture records. handleTouch feeds each MotionEvent to a
 * rotation detector, the platform GestureDetector and a tap detector, and their callbacks all end
 * in recordEvent. recordEvent resolves pointer ids, spans the event over the matching touches held
 * by TouchTracker, describes taps through ViewEventDescriber, and appends the result to a pending
 * list guarded by this instance's lock. Consumers drain that list with takeEvents or clearEvents,
 * and cancelPendingTap can unflag the newest tap afterwards.
 */
package com.appsee;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TabWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class TouchGestureTracker implements GestureDetector.OnGestureListener, TapListener, RotationGestureDetector.Listener {

    private static TouchGestureTracker instance;

    /**
     * Queue of recorded gestures. Appends and in-place changes happen under this object's lock,
     * and takeEvents may replace the whole list.
     */
    private List<FrameEvent> pendingEvents;
    private GestureDetector gestureDetector;
    private RotationGestureDetector rotationDetector;
    private TapDetector tapDetector;
    /**
     * Held weakly so the tracker does not keep the touched view alive. handleTouch sets it and
     * onSingleTapUp reads it once.
     */
    private WeakReference<View> targetViewRef;

    private TouchGestureTracker() {
        pendingEvents = new ArrayList<>();
        rotationDetector = new RotationGestureDetector(this);
        tapDetector = new TapDetector(this);
    }

    /**
     * With clear set, the caller keeps the old list and recorders write to a fresh one. Without
     * it, the returned list is the live queue that later events still append to.
     */
    public List<FrameEvent> takeEvents(boolean clear) {
        List<FrameEvent> result = pendingEvents;
        if (clear) {
            synchronized (this) {
                pendingEvents = new ArrayList<>();
            }
        }
        return result;
    }

    /**
     * Empties the current list in place, so a list handed out earlier by takeEvents(false) is
     * emptied too.
     */
    public void clearEvents() {
        synchronized (this) {
            pendingEvents.clear();
        }
    }

    /**
     * Does nothing unless remote config enables gesture detection. The GestureDetector is built
     * lazily on the first handled touch with the application context, and the three detectors see
     * every event in the same order, rotation first.
     */
    public void handleTouch(MotionEvent event, View targetView) {
        if (RemoteConfig.getInstance().isGestureDetection()) {
            targetViewRef = new WeakReference<>(targetView);
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(AppseeApplication.getApplication(), this);
            }
            rotationDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            tapDetector.onTouchEvent(event);
            // On finger lift, the clickable ancestor of the view under the touch is passed on.
            // ViewEventDescriber records it only if it is a SeekBar, capturing its progress after
            // the drag.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                ViewEventDescriber.getInstance().recordSeekBarChange(ViewUtils.findClickableAncestor(ViewUtils.findViewAtEvent(event, targetView)));
            }
        }
    }

    /**
     * Clears the flag on the newest queued event only when it is a TAP whose index equals this
     * motion event's hash code. That hash code is the value recordEvent passes when it creates the
     * FrameEvent, and older events are never changed.
     */
    public void cancelPendingTap(MotionEvent event) {
        synchronized (this) {
            FrameEvent lastEvent = pendingEvents.isEmpty() ? null : pendingEvents.get(pendingEvents.size() - 1);
            if (lastEvent != null && lastEvent.getType() == FrameEvent.TouchType.TAP && lastEvent.getIndex() == event.hashCode()) {
                lastEvent.setFlagged(false);
            }
        }
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Finds the view under the tap inside the view stored by the last handleTouch call.
        View targetView = ViewUtils.findViewAtEvent(event, targetViewRef.get());
        // Cleared after one use so a later tap cannot reuse this view.
        targetViewRef = null;
        recordEvent(FrameEvent.TouchType.TAP, event, null, targetView);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    /**
     * The dominant axis picks the direction: dx=120, dy=-30 gives SWIPE_RIGHT. A tie such as
     * dx=50, dy=50 falls to the vertical branch and gives SWIPE_DOWN. The end event is the one
     * recorded.
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        float diffY = event2.getY() - event1.getY();
        float diffX = event2.getX() - event1.getX();
        if (Math.abs(diffX) > Math.abs(diffY)) {
            if (diffX > 0) {
                recordEvent(FrameEvent.TouchType.SWIPE_RIGHT, event2);
            } else {
                recordEvent(FrameEvent.TouchType.SWIPE_LEFT, event2);
            }
        } else {
            if (diffY > 0) {
                recordEvent(FrameEvent.TouchType.SWIPE_DOWN, event2);
            } else {
                recordEvent(FrameEvent.TouchType.SWIPE_UP, event2);
            }
        }
        return false;
    }

    @Override
    public void onScale(int scaleDir, short[] pointerIds, MotionEvent event) {
        // A direction of zero counts as SCALE_UP. The detector's pointer ids are used instead of a
        // TouchTracker lookup.
        recordEvent(scaleDir >= 0 ? FrameEvent.TouchType.SCALE_UP : FrameEvent.TouchType.SCALE_DOWN, event, pointerIds);
    }

    @Override
    public void onRotate(float rotationRadians, short[] indices, MotionEvent triggerEvent) {
        recordEvent(FrameEvent.TouchType.ROTATE, triggerEvent, indices);
    }

    @Override
    public void onTap(MotionEvent event) {
        // Each TapDetector callback is stored as a SCROLL_END frame event.
        recordEvent(FrameEvent.TouchType.SCROLL_END, event);
    }

    /**
     * Returns true only when three things hold: WindowTracker has a holder for the root view, that
     * holder reports its callback shown, and ViewUtils.isListScrollable reports the first visible
     * AbsListView under the root as not scrollable.
     */
    private boolean hasScrollingList(View view) throws IllegalAccessException, NoSuchFieldException {
        boolean listScrollable = false;
        View rootView = view.getRootView();
        ViewInterceptor overlayManager = WindowTracker.getInstance().findHolder(rootView);
        if (overlayManager != null && overlayManager.isCallbackShown()) {
            List<AbsListView> lists = ViewUtils.findAllOfType(rootView, AbsListView.class);
            AbsListView topList = ViewUtils.firstVisible(lists);
            if (topList != null && !ViewUtils.isListScrollable(topList)) {
                listScrollable = true;
            }
        }
        return listScrollable;
    }

    private void recordEvent(final FrameEvent.TouchType type, final MotionEvent event) {
        recordEvent(type, event, null);
    }

    private void recordEvent(FrameEvent.TouchType type, MotionEvent event, short[] eventIds) {
        recordEvent(type, event, eventIds, null);
    }

    /**
     * Runs only during an active session. The event is kept only if pointer ids are found and at
     * least one touch in TouchTracker carries one of them; otherwise it is dropped silently.
     */
    public void recordEvent(FrameEvent.TouchType type, MotionEvent event, short[] eventIds, View targetView) {
        if (SessionTracker.getInstance().isActive()) {
            if (eventIds == null || eventIds.length == 0) {
                // Without ids from a detector, ids are looked up in TouchTracker by the motion
                // event's hash code.
                eventIds = TouchTracker.getInstance().getTouchData(event.hashCode());
            }
            if (eventIds != null && eventIds.length != 0) {
                // Start and end begin at -1, meaning unset. The last argument ties the frame event
                // to this motion event for cancelPendingTap.
                FrameEvent frameEvent = new FrameEvent(type, true, eventIds, -1, -1, null, event != null ? event.hashCode() : 0);
                // Scanning TouchTracker's touch list under that list's own lock keeps it from
                // changing during the loop.
                synchronized (TouchTracker.getInstance().getTouches()) {
                    List<Short> ids = frameEvent.getPointerIds();
                    if (ids != null) {
                        // Span the frame event over the earliest and latest matching touches
                        for (TouchEvent touchEvent : TouchTracker.getInstance().getTouches()) {
                            if (ids.contains(touchEvent.getPointerId())) {
                                // Keeps the minimum and maximum timestamp over matching touches:
                                // matches at 120, 95 and 140 give start 95 and end 140.
                                if (frameEvent.getStart() == -1 || touchEvent.getTimestamp() < frameEvent.getStart()) {
                                    frameEvent.setStart(touchEvent.getTimestamp());
                                }
                                if (frameEvent.getEnd() == -1 || touchEvent.getTimestamp() > frameEvent.getEnd()) {
                                    frameEvent.setEnd(touchEvent.getTimestamp());
                                }
                            }
                        }
                    }
                }
                // Both stay -1 when no touch matched, and the event is discarded.
                if (frameEvent.getStart() != -1 && frameEvent.getEnd() != -1) {
                    if (!RemoteConfig.getInstance().isVideoEnabled()) {
                        // When video is off, pointer ids are dropped, but only after they have
                        // been used to compute the span.
                        frameEvent.clearPointerIds();
                    }
                    // Only taps are tied to views, through bounds, descriptions and optional
                    // view-tree logging.
                    if (type == FrameEvent.TouchType.TAP) {
                        try {
                            Set<ViewFlags> flags = RemoteConfig.getInstance().getFlagSet();
                            View validClickableAncestor = ViewUtils.findClickableAncestor(targetView);
                            View clickableParent = ViewUtils.findEnabledClickableParent(targetView);
                            resolveTargetViews(frameEvent, targetView, validClickableAncestor, clickableParent);
                            if (flags.contains(ViewFlags.FLAG_LOG_VIEWS) || flags.contains(ViewFlags.FLAG_LOG_WINDOWS)) {
                                AppLog.log(1, TouchTracker.decodeString(""), ViewUtils.describeView(targetView));
                                AppLog.log(1, ScreenReporter.xorDecode(""), ViewUtils.describeView(validClickableAncestor));
                                ViewUtils.logViewTree(targetView.getRootView(), flags.contains(ViewFlags.FLAG_LOG_VIEWS), flags.contains(ViewFlags.FLAG_LOG_WINDOWS));
                            }
                            ViewEventDescriber.getInstance().describeTouch(validClickableAncestor, targetView, frameEvent, event);
                            // Without location tracking, a tap with no enabled clickable parent is
                            // still queued but unflagged.
                            if (!RemoteConfig.getInstance().isLocationEnabled() && clickableParent == null) {
                                frameEvent.setFlagged(false);
                            }
                        } catch (Exception e) {
                            // A failure while inspecting views is logged, and the tap is still
                            // queued below with whatever was set before the failure.
                            Logger.logException(e, TouchTracker.decodeString(""));
                        }
                    }
                    synchronized (this) {
                        FrameEvent lastFrame = pendingEvents.isEmpty() ? null : pendingEvents.get(pendingEvents.size() - 1);
                        // A new event is skipped only if the last queued one is a tap, the new one
                        // is continuous, and both have the same start and end. A last tap spanning
                        // 100 to 180 and a new 100 to 180 is skipped; a new 100 to 190 is added.
                        if (lastFrame == null || !lastFrame.isTap() || !frameEvent.isContinuous()
                                || lastFrame.getStart() != frameEvent.getStart() || lastFrame.getEnd() != frameEvent.getEnd()) {
                            pendingEvents.add(frameEvent);
                            AppLog.log(1, ScreenReporter.xorDecode(""), type.toString(), frameEvent.getStart(), frameEvent.getEnd());
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the view whose screen rectangle becomes the event's bounds, and only when video is
     * enabled. tappedView starts as the clickable ancestor and tappedViewParent as the enabled
     * clickable parent; any exception leaves the bounds null.
     */
    private void resolveTargetViews(FrameEvent event, View targetView, View tappedView, View tappedViewParent) {
        boolean videoEnabled = RemoteConfig.getInstance().isVideoEnabled();
        try {
            if (videoEnabled) {
                boolean listScrollable = hasScrollingList(targetView);
                // For content views, or when hasScrollingList returns true, a tapped AbsListView
                // is narrowed to its child containing the target. Other views are used as they
                // are.
                if (ViewUtils.isContentView(tappedView) || listScrollable) {
                    if (listScrollable && tappedView instanceof AbsListView) {
                        tappedViewParent = tappedView = ViewUtils.findChildContaining((ViewGroup)tappedView, targetView);
                    } else {
                        tappedViewParent = tappedView;
                    }
                } else if (tappedView instanceof TabWidget) {
                    // A tab strip is narrowed to the single tab holding the target.
                    tappedViewParent = tappedView = ViewUtils.findChildContaining((ViewGroup)tappedView, targetView);
                } else if (ViewUtils.matchesKind(ViewUtils.ViewKind.TEXT, tappedView)) {
                    tappedViewParent = tappedView;
                } else {
                    // Otherwise the nearest scrollable ancestor is used, then the enabled
                    // clickable parent, then the target itself.
                    tappedView = ViewUtils.findScrollableAncestor(targetView);
                    if (tappedView != null) {
                        tappedViewParent = tappedView;
                    } else {
                        if (tappedViewParent == null) {
                            tappedViewParent = targetView;
                        }
                        tappedView = tappedViewParent;
                    }
                }
                // The screen rectangle is passed through rotateRect before being stored.
                event.setBounds(ViewUtils.rotateRect(ViewUtils.getScreenRect(tappedView)));
                AppLog.log(1, TouchTracker.decodeString(""), ViewUtils.describeView(tappedViewParent));
            }
        } catch (Exception e) {
            event.setBounds(null);
        }
    }

    /**
     * Created lazily once. The method is synchronized on the class, so concurrent first calls
     * share one instance.
     */
    public static synchronized TouchGestureTracker getInstance() {
        if (instance == null) {
            instance = new TouchGestureTracker();
        }
        return instance;
    }
}
