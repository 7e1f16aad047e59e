/*
 * Exercises the path from TaskRunner.startUploader to AppseeBackgroundUploader. The startUploader
 * helper reads the intent Robolectric recorded, runs the service with it and waits until the
 * service stops itself. The tests then check which listener event the trigger produced: a timeout
 * stops the session, which emits a LabelHolder, while an upload-pending trigger starts a new
 * session, which emits a FlagHolder, and never stops one.
 */
package com.appsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.appsee.TaskRunner.UploadTrigger;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private Application app;
    private LibraryState.Heard heard;

    @Before
    public void setUp() throws Exception {
        LibraryState.reset();
        app = LibraryState.placeApplication();
        heard = new LibraryState.Heard();
        AppContext.addListener(heard);
    }

    /** Starts the trigger and hands the started intent to the service; waits until the service has stopped itself */
    private Intent startUploader(UploadTrigger trigger) throws InterruptedException {
        TaskRunner.startUploader(trigger);
        Intent intent = shadowOf(app).getNextStartedService();
        // Robolectric does not run started services by itself, so the recorded intent is handed to
        // a service built here; startCommand passes flags 0 and start id 1.
        AppseeBackgroundUploader service = Robolectric.buildService(AppseeBackgroundUploader.class, intent).create().startCommand(0, 1).get();
        // The self-stop is polled up to 100 times, 50 ms apart, 5 s in all; the assert below fails
        // if it never came.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        return intent;
    }

    @Test
    public void sessionTimeoutIntentReachesTheServiceAndStopsTheSession() throws Exception {
        Intent intent = startUploader(UploadTrigger.SESSION_TIMEOUT);
        assertEquals(AppseeBackgroundUploader.class.getName(), intent.getComponent().getClassName());
        // The trigger is sent as its enum ordinal in an int extra; -1 is returned only when that
        // extra is missing.
        assertEquals(UploadTrigger.SESSION_TIMEOUT.ordinal(), intent.getIntExtra("", -1));
        assertTrue(heard.await(LabelHolder.class));
    }

    @Test
    public void uploadPendingTriggerRestartsRatherThanStops() throws Exception {
        startUploader(UploadTrigger.UPLOAD_PENDING);
        assertTrue(heard.await(FlagHolder.class));
        // Draining the serial executor first makes sure any stop it might have queued has already
        // run before the test checks that none was heard.
        LibraryState.drainSerial();
        assertFalse(heard.has(LabelHolder.class));
    }
}
