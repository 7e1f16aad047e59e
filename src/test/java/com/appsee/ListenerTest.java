package com.appsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerTest {
    @Test
    public void addedListenerHearsEventsOnceUntilRemoved() throws Exception {
        LibraryState.reset();
        LibraryState.Heard heard = new LibraryState.Heard();
        AppContext.addListener(heard);
        AppContext.addListener(heard);
        FlaggedLabel label = new FlaggedLabel("session", true);
        EventCallback signal = new ForegroundMonitor.BackgroundSignalTask(null, label);

        TaskRunner.dispatchEvent(signal, false);
        assertEquals(1, heard.events.size());
        assertSame(label, heard.events.get(0));

        AppContext.removeListener(heard);
        TaskRunner.dispatchEvent(signal, true);
        LibraryState.drainSerial();
        assertEquals(1, heard.events.size());
    }
}
