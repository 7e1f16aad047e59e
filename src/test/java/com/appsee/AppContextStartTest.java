/*
 * Runs AppContext.start from inside an activity's onCreate and checks how far the call gets, then
 * calls AppContext.stop when no session was started. The key is kept, but no auth token reaches
 * the config and no service is started. Each test first clears the library's static singletons
 * through LibraryState.reset, so no state carries over from earlier tests.
 */
package com.appsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextStartTest {
    /**
     * A minimal activity whose onCreate calls start, so start runs on the main thread while an
     * Activity is being created, as it would in an app.
     */
    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AppContext.start("app-key");
        }
    }

    @Test
    public void startFromActivityKeepsKeyAndStopsAtCallerCheck() throws Exception {
        LibraryState.reset();
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate and therefore start; the activity is never resumed or shown.
        Robolectric.buildActivity(HostActivity.class).create();

        assertEquals("app-key", AppContext.appKey);
        // ReflectUtil's caller check (a blank method name) ends start before the key reaches the config or the uploader
        assertNull(RemoteConfig.getInstance().getAuthToken());
        // No service start was recorded, so the uploader service was never started.
        assertNull(shadowOf(app).getNextStartedService());
        // the manifest declares the service that start's permission check looks up
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, AppseeBackgroundUploader.class), 0));
    }

    @Test
    public void stopBeforeAStartLogsWhatItsChainThrows() throws Exception {
        // This test passes as long as stop returns without throwing; it has no assertion of its
        // own.
        LibraryState.reset();
        // no Application is placed: finish reaches AppseeApplication.getApplication, which throws
        AppContext.stop();
    }
}
