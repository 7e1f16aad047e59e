/*
 * Deferred follow-up queued after the original callback has processed a touch. When an ACTION_UP
 * went unhandled, it asks TouchGestureTracker to cancel the pending tap for that event.
 */
package com.appsee;

import android.view.MotionEvent;

class TouchEndTask implements PeriodicTask
{

    final WindowCallbackWrapper outer;
    final boolean handled;
    final MotionEvent event;

    public void execute()
    {
        if (!handled && (event.getActionMasked() == MotionEvent.ACTION_UP))
            TouchGestureTracker.getInstance().cancelPendingTap(event);
    }

    TouchEndTask(WindowCallbackWrapper window_callback_wrapper, boolean dispatched, MotionEvent event)
    {
        super();
        outer = window_callback_wrapper;
        handled = dispatched;
        this.event = event;
    }
}
