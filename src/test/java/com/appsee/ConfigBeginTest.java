/*
 * Checks that SessionManager.begin obeys RemoteConfig's enabled flag. With the default config,
 * begin ends a session that is running. Once the flag is set, the same call starts a session and a
 * LabelFlagPair event reaches the registered listener.
 */
package com.appsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.appsee.Logger.LogLevel;

@RunWith(RobolectricTestRunner.class)
public class ConfigBeginTest {
    @Test
    public void beginClearsWhenDisabledAndStartsTheSessionWhenEnabled() throws Exception {
        LibraryState.reset();
        LibraryState.placeApplication();
        LibraryState.Heard heard = new LibraryState.Heard();
        AppContext.addListener(heard);
        RemoteConfig config = RemoteConfig.getInstance();
        // an answer without the server's keys (which are blank here): every value is its default
        config.load(new JSONObject());
        assertFalse(config.isEnabled());
        assertEquals(1000, config.getBatchIntervalMs());
        assertEquals(LogLevel.DEFAULT, config.getLogMode());

        // The tracker is started by hand, so the disabled branch has an active session to end.
        SessionTracker.getInstance().start();
        SessionManager.getInstance().begin();
        assertFalse(SessionTracker.getInstance().isActive());

        config.setEnabled(true);
        // With the flag on, begin starts the session, and the LabelFlagPair reaches Heard
        // asynchronously, which is why await is used rather than has.
        SessionManager.getInstance().begin();
        assertTrue(SessionTracker.getInstance().isActive());
        assertTrue(heard.await(LabelFlagPair.class));
    }
}
