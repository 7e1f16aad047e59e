package com.appsee;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Before
    public void setUp() throws Exception {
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
    public void keyboardChangesBecomeShownAndHiddenEvents() {
        StateListener listener = SessionManager.getInstance();
        listener.onKeyboardChanged(true, false);
        listener.onKeyboardChanged(false, false);

        List<ViewEvent> events = ViewEventDescriber.getInstance().takeEvents(false);
        assertEquals(2, events.size());
        assertEquals(ViewEvent.ActionType.KEYBOARD_SHOWN, events.get(0).getType());
        assertEquals(ViewEvent.ActionType.KEYBOARD_HIDDEN, events.get(1).getType());
    }
}
