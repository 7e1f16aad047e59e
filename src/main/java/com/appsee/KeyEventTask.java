/*
 * Deferred task queued by WindowCallbackWrapper.dispatchKeyEvent. It records a BACK action only
 * for the back key's ACTION_DOWN, so the matching ACTION_UP adds no second event.
 */
package com.appsee;

import android.view.KeyEvent;

class KeyEventTask implements PeriodicTask
{

    final WindowCallbackWrapper outer;
    final KeyEvent keyEvent;

    KeyEventTask(WindowCallbackWrapper window_callback_wrapper, KeyEvent keyevent)
    {
        super();
        outer = window_callback_wrapper;
        keyEvent = keyevent;
    }

    public void execute()
    {
        if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
            ViewEventDescriber.getInstance().addEvent(ViewEvent.ActionType.BACK, null, null, null);
    }
}
