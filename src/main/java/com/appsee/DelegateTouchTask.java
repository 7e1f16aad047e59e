/*
 * Deferred work queued by ViewTouchDelegate for each touch. On execute, only an ACTION_DOWN is
 * passed to the interceptor's dispatchTouch and recorded as a TOUCH_DOWN for the view.
 */
package com.appsee;

import android.view.MotionEvent;
import android.view.View;

class DelegateTouchTask implements PeriodicTask
{

    final ViewTouchDelegate outer;
    final MotionEvent event;

    public void execute()
    {
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            View view = outer.viewRef.get();
            // The view is held weakly and may have been collected; in that case nothing is
            // reported.
            if(view != null)
            {
                outer.outer.dispatchTouch(event, view);
                TouchGestureTracker.getInstance().recordEvent(FrameEvent.TouchType.TOUCH_DOWN, event, null, view);
            }
        }
    }

    DelegateTouchTask(ViewTouchDelegate view_touch_delegate, MotionEvent event)
    {
        super();
        outer = view_touch_delegate;
        this.event = event;
    }
}
