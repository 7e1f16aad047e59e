/*
 * Deferred report queued at the start of WindowCallbackWrapper.dispatchTouchEvent; execute hands
 * the event to the interceptor, which attributes it to its target view.
 */
package com.appsee;

import android.view.MotionEvent;

class TouchTask implements PeriodicTask
{

    final WindowCallbackWrapper outer;
    final MotionEvent event;

    public void execute()
    {
        outer.outer.dispatchTouchToView(event);
    }

    TouchTask(WindowCallbackWrapper window_callback_wrapper, MotionEvent event)
    {
        super();
        outer = window_callback_wrapper;
        this.event = event;
    }
}
