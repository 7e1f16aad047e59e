/*
 * Window.Callback that ViewInterceptor.install sets on a window, so that input reaches it before
 * the app. Nearly every method fetches the interceptor's original callback at call time and
 * forwards to it, returning false or null, or doing nothing, when that callback is absent, for
 * example after releaseActivity. Key and touch events are also queued as tasks around the
 * forwarding call. Menu open and close update the interceptor's menu, so that its view list can be
 * filtered to that menu's items.
 */
package com.appsee;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

class WindowCallbackWrapper implements Window.Callback
{
    /**
     * The interceptor holding the original callback; it is read on every call rather than cached,
     * so releaseActivity clearing the callback takes effect at once.
     */
    final ViewInterceptor outer;

    WindowCallbackWrapper(ViewInterceptor viewinterceptor)
    {
        super();
        outer = viewinterceptor;
    }

    public boolean onSearchRequested()
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback == null)
            return false;
        else
            return callback.onSearchRequested();
    }

    /**
     * With no original callback, false tells the window not to display the panel.
     */
    public boolean onPreparePanel(int featureId, View view, Menu menu)
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback == null)
            return false;
        else
            return callback.onPreparePanel(featureId, view, menu);
    }

    /**
     * Gets the outer.
     *
     * @return the outer
     */
    public ViewInterceptor getOuter()
    {
        return outer;
    }

    public boolean dispatchTrackballEvent(MotionEvent motionevent)
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback == null)
            return false;
        else
            return callback.dispatchTrackballEvent(motionevent);
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutparams)
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback != null)
            callback.onWindowAttributesChanged(layoutparams);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean dispatchKeyShortcutEvent(KeyEvent keyevent)
    {
        // The runtime check does the real guarding, since @TargetApi only silences lint; below
        // HONEYCOMB the shortcut is reported as unhandled.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            Window.Callback callback = outer.getOriginalCallback();
            if (callback == null)
                return false;
            else
                return callback.dispatchKeyShortcutEvent(keyevent);
        }
        else
            return false;
    }

    /**
     * Dispatch key event.
     *
     * @param event the event
     *
     * @return true, if successful
     */
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Queued before forwarding, so the key is reported whether or not the app consumes it.
        TaskRunner.runSafely(new KeyEventTask(this, event));
        Window.Callback callback = outer.getOriginalCallback();
            // Once the original callback is released, the key goes straight to the window's views
            // through superDispatchKeyEvent; with no window either, the key is unhandled.
            if (callback != null)
                return callback.dispatchKeyEvent(event);
            else if(outer.getWindow() != null)
                return outer.getWindow().superDispatchKeyEvent(event);
            return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean onSearchRequested(SearchEvent searchevent)
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback == null)
            return false;
        else
            return callback.onSearchRequested(searchevent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback,int type)
    {
        Window.Callback callback1 = outer.getOriginalCallback();
        if (callback1 == null)
            return null;
        else
            return callback1.onWindowStartingActionMode(callback, type);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public boolean dispatchGenericMotionEvent(MotionEvent motionevent)
    {
        boolean result = false;
        // HONEYCOMB_MR1 is the level that added this callback, so older runtimes simply get false.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            Window.Callback callback = outer.getOriginalCallback();
            if (callback != null)
            	result = callback.dispatchGenericMotionEvent(motionevent);
        }
        return result;
    }

    public void onPanelClosed(int featureId, Menu menu)
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback != null)
        {
            // The menu is cleared only after the app handles the close, and only while an original
            // callback exists; setMenu(null) also drops the stored view list.
            callback.onPanelClosed(featureId, menu);
            outer.setMenu(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback)
    {
        ActionMode actionmode = null;
        // Below HONEYCOMB, or with no callback, null is returned, which leaves the system to start
        // its default action mode.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            Window.Callback callback1 = outer.getOriginalCallback();
            if (callback1 == null)
                actionmode = null;
            else
                actionmode = callback1.onWindowStartingActionMode(callback);
        }
        return actionmode;
    }

    public void onContentChanged()
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback != null)
            callback.onContentChanged();
    }

    /**
     * Dispatch touch event.
     *
     * @param event the event
     *
     * @return true, if successful
     */
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Queued before the app sees the touch, so the touch is reported however it is later
        // consumed.
        TaskRunner.runSafely(new TouchTask(this, event));
        boolean success = false;
        Window.Callback callback = outer.getOriginalCallback();

            // Falls back to superDispatchTouchEvent when the original callback was released. With
            // no window either, it returns early and no TouchEndTask is queued.
            if (callback != null)
                success = callback.dispatchTouchEvent(event);
            else if(outer.getWindow() != null)
                success = outer.getWindow().superDispatchTouchEvent(event);
            else
                return false;
        // The end task needs the dispatch result. For example, an ACTION_UP that nothing handled
        // (success false) cancels the pending tap, while a handled one leaves the tap in place.
        TaskRunner.runSafely(new TouchEndTask(this, success, event));
        return success;
    }

    public boolean onMenuItemSelected(int featureId, MenuItem menuitem)
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback == null)
            return false;
        else
            return callback.onMenuItemSelected(featureId, menuitem);
    }

    public void onAttachedToWindow()
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback != null)
            callback.onAttachedToWindow();
    }

    public boolean onCreatePanelMenu(int featureId, Menu menu)
    {
        // False when no callback exists means the panel menu is not created.
        Window.Callback callback = outer.getOriginalCallback();
        if (callback == null)
            return false;
        else
            return callback.onCreatePanelMenu(featureId, menu);
    }

    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityevent)
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback == null)
            return false;
        else
            return callback.dispatchPopulateAccessibilityEvent(accessibilityevent);
    }

    public void onWindowFocusChanged(boolean flag)
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback != null)
        	callback.onWindowFocusChanged(flag);
    }

    public View onCreatePanelView(int featureId)
    {
        // Null lets the window build its default panel view.
        Window.Callback callback = outer.getOriginalCallback();
        if (callback == null)
            return null;
        else
            return callback.onCreatePanelView(featureId);
    }

    public void onDetachedFromWindow()
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback != null)
        	callback.onDetachedFromWindow();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onActionModeFinished(ActionMode actionmode)
    {
        // The same runtime guard as the other HONEYCOMB methods; older runtimes skip the callback
        // entirely.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            Window.Callback callback = outer.getOriginalCallback();
            if (callback != null)
            	callback.onActionModeFinished(actionmode);
        }
    }

    public boolean onMenuOpened(int featureId, Menu menu)
    {
        Window.Callback callback = outer.getOriginalCallback();
        if (callback == null)
            return false;
        else
        {
            // setMenu runs after the app's onMenuOpened, whatever it returns. filterViews later
            // keeps only views whose MenuItem belongs to this menu, and the app's result is passed
            // back unchanged.
            boolean flag = callback.onMenuOpened(featureId, menu);
            outer.setMenu(menu);
            return flag;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onActionModeStarted(ActionMode actionmode)
    {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            Window.Callback callback = outer.getOriginalCallback();
            if (callback != null)
            	callback.onActionModeStarted(actionmode);
        }
    }


}
