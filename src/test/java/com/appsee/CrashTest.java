/*
 * Installs CrashHandler over a recording default handler and passes it an exception directly. The
 * test checks that the session stops but is left paused, that a LabelHolder event is emitted, and
 * that the same throwable is handed on to the handler that was in place before install.
 */
package com.appsee;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {
    @Test
    public void uncaughtExceptionEndsTheSessionPausedAndPassesOn() throws Exception {
        // No Application placed: with one, the session file's blank name ("/", which exists) makes finishSession
        // log through AppFileManager.appendLog into StringUtils (blank charset), whose Error no catch here stops
        LibraryState.reset();
        LibraryState.Heard heard = new LibraryState.Heard();
        AppContext.addListener(heard);
        SessionTracker.getInstance().start();
        final List<Throwable> passedOn = new ArrayList<Throwable>();
        // The JVM-wide default handler is saved here and restored in finally, so the recorder
        // never outlives this test.
        UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
        try {
            // install runs after the recorder is set, so the handler it installs forwards to the
            // recorder, which assertSame checks below.
            CrashHandler.install();
            RuntimeException crash = new RuntimeException("crash");
            // The installed handler is called directly instead of throwing on a thread, so the
            // test stays on one thread and nothing is actually left uncaught.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, passedOn.get(0));
            assertFalse(SessionTracker.getInstance().isActive());
            assertTrue(SessionTracker.getInstance().isPaused());
            assertTrue(heard.await(LabelHolder.class));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
