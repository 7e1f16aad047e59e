package com.appsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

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
    public void startScreenRecordsAManualScreen() {
        AppContext.startScreen("Checkout");

        NamedEvent screen = DataBuffer.getInstance().getLatestScreen();
        assertEquals("Checkout", screen.getName());
        assertEquals(EventKind.MANUAL, screen.getKind());
        assertTrue(screen.getStartTime() >= 0);
    }
}
