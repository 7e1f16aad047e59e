package com.appsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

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
        placeApplication(RuntimeEnvironment.getApplication());
        SessionTracker.getInstance().reset(true);
        SessionTracker.getInstance().start();
    }

    @After
    public void tearDown() throws Exception {
        SessionTracker.getInstance().reset(true);
        placeApplication(null);
    }

    @Test
    public void startScreenRecordsAManualScreen() {
        AppContext.startScreen("Checkout");

        NamedEvent screen = DataBuffer.getInstance().getLatestScreen();
        assertEquals("Checkout", screen.getName());
        assertEquals(EventKind.MANUAL, screen.getKind());
        assertTrue(screen.getStartTime() >= 0);
    }

    // AppseeApplication looks its Application up under a blank class name, so the test places Robolectric's
    // (the session's reset reads the stored preferences through it)
    static void placeApplication(Object application) throws Exception {
        Field field = AppseeApplication.class.getDeclaredField("application");
        field.setAccessible(true);
        field.set(null, application);
    }
}
