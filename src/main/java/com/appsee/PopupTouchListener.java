/*
 * Touch interceptor that ViewInterceptor.install sets on a PopupWindow. Each touch is first queued
 * as a PopupTouchTask, then handed to the popup's earlier listener, whose result is returned;
 * without one it returns false.
 */
package com.appsee;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements android.view.View.OnTouchListener
{

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        TaskRunner.runSafely(new PopupTouchTask(this, event));
        if (outer.popupTouchListener != null)
            return outer.popupTouchListener.onTouch(view, event);
        else
            return false;
    }

    final ViewInterceptor outer;

    PopupTouchListener(ViewInterceptor viewinterceptor)
    {
        super();
        outer = viewinterceptor;
    }
}
