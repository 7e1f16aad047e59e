/*
 * Checks what happens when the monitor learns that its last activity stopped. The monitor must
 * report background, and SessionManager, registered as its listener, must end the session and
 * start the background uploader service with its preserve flag set.
 */
package com.appsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForegroundBackgroundTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        LibraryState.reset();
        app = LibraryState.placeApplication();
    }

    @Test
    public void lastActivityStoppedSendsAppToBackgroundAndEndsSession() throws Exception {
        ForegroundMonitor monitor = ForegroundMonitor.getInstance();
        monitor.setListener(SessionManager.getInstance());
        // A single state update with both flags false is enough to switch the monitor to
        // background.
        monitor.updateActivityState(Robolectric.buildActivity(Activity.class).get(), false, false);
        assertTrue(monitor.isBackground());

        // The service start is queued on the serial executor, so the queue is drained before the
        // recorded intents are read.
        LibraryState.drainSerial();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(AppseeBackgroundUploader.class.getName(), intent.getComponent().getClassName());
        // finish(true)'s preserve flag (its blank key is the trigger's too, so it stands where the ordinal was)
        assertEquals(Boolean.TRUE, intent.getExtras().get(""));
    }
}
