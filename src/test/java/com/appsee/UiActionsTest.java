package com.appsee;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Window;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiActionsTest {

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
    public void backKeyThroughTheWrappedWindowIsRecorded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        SessionManager.getInstance().onViewAdded(new ViewInterceptor(window, window.getDecorView(), null));
        assertTrue(window.getCallback() instanceof WindowCallbackWrapper);

        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertNotNull(ViewEventDescriber.getInstance().findLastEvent(ViewEvent.ActionType.BACK));
    }
}
