/*
 * Each test runs with Robolectric's Application placed and a freshly reset, started
 * SessionTracker. It then records one kind of event and reads it back: a manual screen from
 * DataBuffer, a back key through the wrapped window callback, and keyboard changes from
 * ViewEventDescriber. tearDown resets the tracker and removes the Application, so later tests
 * start without either.
 */
package com.appsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Window;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a running session records: screens, UI actions and the keyboard */
@RunWith(RobolectricTestRunner.class)
public class RecordedEventsTest {

    @Before
    public void setUp() throws Exception {
        // This class does not call LibraryState.reset, so other singletons carry over from earlier
        // tests; reset(true) on the tracker is what clears the session state here.
        LibraryState.setApplication(RuntimeEnvironment.getApplication());
        SessionTracker.getInstance().reset(true);
        SessionTracker.getInstance().start();
    }

    @After
    public void tearDown() throws Exception {
        SessionTracker.getInstance().reset(true);
        LibraryState.setApplication(null);
    }

    @Test
    public void startScreenRecordsAManualScreen() {
        AppContext.startScreen("Checkout");

        NamedEvent screen = DataBuffer.getInstance().getLatestScreen();
        assertEquals("Checkout", screen.getName());
        assertEquals(EventKind.MANUAL, screen.getKind());
        // Only a non-negative start time is checked, because the exact value depends on when the
        // session began.
        assertTrue(screen.getStartTime() >= 0);
    }

    @Test
    public void backKeyThroughTheWrappedWindowIsRecorded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        // Reporting the decor view as added makes SessionManager replace the window's callback
        // with its wrapper; the assert below confirms this before any key is sent.
        SessionManager.getInstance().onViewAdded(new ViewInterceptor(window, window.getDecorView(), null));
        assertTrue(window.getCallback() instanceof WindowCallbackWrapper);

        // Only a key-down is dispatched, so the BACK action is recorded without waiting for the
        // matching key-up.
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertNotNull(ViewEventDescriber.getInstance().findLastEvent(ViewEvent.ActionType.BACK));
    }

    @Test
    public void keyboardChangesBecomeShownAndHiddenEvents() {
        StateListener listener = SessionManager.getInstance();
        // The second argument is false in both calls; only the first argument, shown or hidden,
        // changes.
        listener.onKeyboardChanged(true, false);
        listener.onKeyboardChanged(false, false);

        // takeEvents returns the events in the order they were recorded: shown first, then hidden.
        List<ViewEvent> events = ViewEventDescriber.getInstance().takeEvents(false);
        assertEquals(2, events.size());
        assertEquals(ViewEvent.ActionType.KEYBOARD_SHOWN, events.get(0).getType());
        assertEquals(ViewEvent.ActionType.KEYBOARD_HIDDEN, events.get(1).getType());
    }
}
