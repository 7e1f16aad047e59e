/*
 * Checks that a view marked as sensitive ends up as a rectangle in a frame. The default config is
 * loaded, a session is started, and a TextView is laid out in an activity and marked. ViewMasker's
 * scan of the decor view then fills the rect cache that FrameData takes. tearDown resets the
 * session with the Application briefly placed, clears the masker's cache and resets every
 * singleton.
 */
package com.appsee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoMaskingTest {

    @After
    public void tearDown() throws Exception {
        // The Application is placed only for the session reset and is removed right after it.
        LibraryState.setApplication(RuntimeEnvironment.getApplication());
        SessionTracker.getInstance().reset(true);
        LibraryState.setApplication(null);
        ViewMasker.getInstance().clearCache();
        LibraryState.reset(); // drops the loaded config, so that later tests see the defaults
    }

    @Test
    public void sensitiveViewIsMaskedInTheFrame() throws Exception {
        // Loading the config reloads the stored preferences through AppseeApplication, whose own lookup uses a blank
        // class name: Robolectric's Application is placed for that call only (while it is placed, a logged error's
        // file write reaches StringUtils, whose charset name is blank)
        LibraryState.setApplication(RuntimeEnvironment.getApplication());
        RemoteConfig.getInstance().load(new JSONObject()); // no keys: every getter keeps its default
        LibraryState.setApplication(null);
        SessionTracker.getInstance().start();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView secret = new TextView(activity);
        activity.setContentView(secret, new ViewGroup.LayoutParams(200, 100));
        // Running the main looper's pending work completes layout, so the TextView has its 200 by
        // 100 size before its screen rect is read.
        shadowOf(Looper.getMainLooper()).idle();
        AppContext.markViewAsSensitive(secret);

        View root = activity.getWindow().getDecorView();
        // Only the decor view is passed in, so the scan must reach the marked view by walking the
        // decor view's descendants.
        ViewMasker.getInstance().scanViews(Collections.singletonList(root));
        FrameData frame = new FrameData();
        frame.setViewRects(ViewMasker.getInstance().getRectCache());

        // Computing the expected rect with ViewUtils.getScreenRect keeps window offsets out of the
        // test, and the 200 px width shows that layout really ran.
        Rect expected = ViewUtils.getScreenRect(secret);
        assertEquals(200, expected.width());
        assertEquals(Collections.singletonList(expected), frame.getRects());
    }
}
