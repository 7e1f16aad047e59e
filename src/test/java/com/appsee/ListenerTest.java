/*
 * Shows that a listener's onSnapshot can stop a session from starting by disabling the FlagHolder
 * it receives. With that veto, restart leaves the session time at -1. Without it, restart marks
 * the start, and the time changes even though a later step throws.
 */
package com.appsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerTest {
    @Test
    public void snapshotListenerHoldsTheSessionStartOffOrLetsItGoOn() throws Exception {
        LibraryState.reset();
        LibraryState.placeApplication();
        // This subclass of Heard overrides only the snapshot callback; the other callbacks still
        // record.
        AppContext.addListener(new LibraryState.Heard() {
            @Override
            public void onSnapshot(FlagHolder f) {
                f.setEnabled(false);
            }
        });
        SessionManager.getInstance().restart();
        assertEquals(-1, SessionTracker.getInstance().getSessionTime());

        // The second half needs fresh singletons and an empty listener set, so the library is
        // reset and the Application is placed again.
        LibraryState.reset();
        LibraryState.placeApplication();
        AppContext.addListener(new LibraryState.Heard());
        try {
            SessionManager.getInstance().restart();
        } catch (IOException stopsAtEnsureDir) {
            // past markStart, AppFileManager.ensureDir refuses new File("")
        }
        assertNotEquals(-1, SessionTracker.getInstance().getSessionTime());
    }
}
