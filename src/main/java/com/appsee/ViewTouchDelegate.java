/*
 * TouchDelegate that ViewInterceptor.installTouchDelegates sets on a view to observe its touches.
 * Each event is queued as a DelegateTouchTask, then forwarded to the view's earlier delegate,
 * whose result is returned.
 */
package com.appsee;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.lang.ref.WeakReference;

class ViewTouchDelegate extends TouchDelegate
{

    final ViewInterceptor outer;
    WeakReference<View> viewRef;
    private TouchDelegate delegate;

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        TaskRunner.runSafely(new DelegateTouchTask(this, motionevent));
        if(delegate != null)
            return delegate.onTouchEvent(motionevent);
        return false;
    }

    public ViewTouchDelegate(ViewInterceptor vh, View v)
    {
        // With a null view, the superclass gets the interceptor's target view, while viewRef and
        // delegate stay null.
        super(new Rect(), (v == null) ? vh.getTargetView() : v);
        outer = vh;
        if(v != null)
        {
            viewRef = new WeakReference<View>(v);
            delegate = v.getTouchDelegate();
        }
    }
}
