/*
 * Checks AppLog's level filter and which Android log type each call becomes, using Robolectric's
 * ShadowLog, which records every android.util.Log call made in the test.
 */
package com.appsee;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    @Test
    public void logsFromTheLevelOnAndErrorsAsErrors() throws Exception {
        LibraryState.reset();
        ShadowLog.clear();
        // At level 2, calls at level 1 are dropped and calls at levels 2 and 3 are written.
        AppLog.setLogLevel(2);
        AppLog.log(1, "below");
        AppLog.log(2, "info");
        AppLog.log(3, "severe");
        AppLog.logError(2, "error");
        AppLog.setLogLevel(1);
        AppLog.logFormatted(1, "now %s", "shown");

        List<Integer> types = new ArrayList<Integer>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            types.add(item.type);
        }
        // Traced: "below" is filtered out, "info" is DEBUG, "severe" at level 3 is ERROR, logError
        // is ERROR whatever its level, and "now shown" is DEBUG once the level drops to 1.
        assertEquals(java.util.Arrays.asList(Log.DEBUG, Log.ERROR, Log.ERROR, Log.DEBUG), types);
    }
}
