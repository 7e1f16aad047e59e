/*
 * Deferred report of one popup touch: execute passes the event to the owning ViewInterceptor,
 * which attributes it to its target view.
 */
package com.appsee;

import android.view.MotionEvent;

class PopupTouchTask implements PeriodicTask
{
    final PopupTouchListener outer;
    final MotionEvent event;
    public void execute()
    {
        outer.outer.dispatchTouchToView(event);
    }

    PopupTouchTask(PopupTouchListener listener, MotionEvent event)
    {
        super();
        outer = listener;
        this.event = event;
    }
}
