/*
 * Tracks the soft keyboard by polling. updateKeyboardState, run on each window poll, finds the
 * focused root view, decides whether the keyboard covers it, and calls the listener only when
 * something changes. Keyboard visibility and the input method's fullscreen mode are kept as state
 * between polls, and onModeChanged clears both so the next poll reports them again. Each focused
 * editable text view gets the shared text watcher once. Every public method is synchronized on the
 * singleton, so polls and rotation callbacks never interleave.
 */
package com.appsee;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * Watches the soft keyboard of the focused window and tells its listener when it shows or hides
 * and when the input method goes fullscreen
 */
class KeyboardMonitor
{
    private static KeyboardMonitor instance;

    private StateListener listener;
    private boolean keyboardShown = false;
    /**
     * Null means not yet known, so the next poll with the keyboard shown reports the fullscreen
     * state whatever it is.
     */
    private Boolean fullscreen = null;
    private final Rect visibleFrame = new Rect();
    private final TextChangeWatcher textWatcher = new TextChangeWatcher();
    /**
     * Weak keys let a detached text view be garbage-collected. The map only records that the
     * watcher was added, so each view gets it once.
     */
    private final WeakHashMap<TextView, Boolean> watchedViews = new WeakHashMap<TextView, Boolean>();

    private KeyboardMonitor()
    {
    }

    public static synchronized KeyboardMonitor getInstance()
    {
        if (instance == null)
            instance = new KeyboardMonitor();
        return instance;
    }

    public synchronized void setListener(StateListener listener)
    {
        this.listener = listener;
    }

    /**
     * Called on every poll of the windows, on the main thread
     */
    public synchronized void updateKeyboardState()
    {
        // Without a listener nothing is checked, and the stored keyboard state stays as it was.
        if (listener == null)
            return;
        ViewInterceptor holder = WindowTracker.getInstance().getFocusedViewHolder();
        View root = holder != null ? holder.getTargetView() : null;
        // A missing or hidden root counts as the keyboard being hidden.
        boolean shown = root != null && root.isShown() && isKeyboardVisible(root);

        View focused = root != null ? root.findFocus() : null;
        TextView editable = focused instanceof TextView && focused.onCheckIsTextEditor() ? (TextView) focused : null;
        if (editable != null && !watchedViews.containsKey(editable))
        {
            watchedViews.put(editable, Boolean.TRUE);
            editable.addTextChangedListener(textWatcher);
        }

        // Reported only on a change; the second argument says whether the focused editable field
        // already holds text.
        if (shown != keyboardShown)
        {
            keyboardShown = shown;
            // Cleared so that a keyboard which has just appeared reports its fullscreen state
            // afresh.
            fullscreen = null;
            listener.onKeyboardChanged(shown, editable != null && editable.length() > 0);
        }
        if (shown)
        {
            InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isFullscreen = imm != null && imm.isFullscreenMode();
            // Example: on the first poll after the keyboard shows, fullscreen is null, so false is
            // reported; later polls stay silent until the mode turns to true.
            if (fullscreen == null || fullscreen.booleanValue() != isFullscreen)
            {
                fullscreen = isFullscreen;
                listener.onFullscreenChanged(isFullscreen);
            }
        }
    }

    /**
     * On rotation the input method lays itself out again for the new mode: a shown keyboard is
     * reported hidden, and the next poll reports it afresh with its fullscreen state
     */
    public synchronized void onModeChanged(Orientation mode)
    {
        // Only a shown keyboard with a listener is reported hidden; fullscreen is cleared in every
        // case.
        if (keyboardShown && listener != null)
        {
            keyboardShown = false;
            listener.onKeyboardChanged(false, false);
        }
        fullscreen = null;
    }

    private boolean isKeyboardVisible(View root)
    {
        // From API 30 the root's window insets say directly whether the input method is visible.
        // Older versions, or a root without insets, fall through to the frame check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            WindowInsets insets = root.getRootWindowInsets();
            if (insets != null)
                return insets.isVisible(WindowInsets.Type.ime());
        }
        // The keyboard covers the bottom of the window: the visible frame ends well above the window's bottom
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        root.getWindowVisibleDisplayFrame(visibleFrame);
        // This counts the root's pixels below the visible frame. Example: root at y 0, height
        // 2000, frame bottom 1200 gives 800 covered, which is over 15% of 2000 (300), so the
        // keyboard counts as shown.
        int covered = location[1] + root.getHeight() - visibleFrame.bottom;
        return covered > root.getHeight() * 0.15;
    }
}
