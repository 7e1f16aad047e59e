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

    private Intent startUploader(UploadTrigger trigger) {
        TaskRunner.startUploader(trigger);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AppseeBackgroundUploader.class, intent).create().startCommand(0, 1);
        return intent;
    }

    @Test
    public void sessionTimeoutIntentReachesTheServiceAndStopsTheSession() throws Exception {
        Intent intent = startUploader(UploadTrigger.SESSION_TIMEOUT);
        assertEquals(AppseeBackgroundUploader.class.getName(), intent.getComponent().getClassName());
        assertEquals(UploadTrigger.SESSION_TIMEOUT.ordinal(), intent.getIntExtra("", -1));
        assertTrue(heard.await(LabelHolder.class));
    }

    @Test
    public void uploadPendingTriggerRestartsRatherThanStops() throws Exception {
        startUploader(UploadTrigger.UPLOAD_PENDING);
        assertTrue(heard.await(FlagHolder.class));
        LibraryState.drainSerial();
        assertFalse(heard.has(LabelHolder.class));
    }
}
