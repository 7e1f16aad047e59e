/*
 * Test helpers that return the library to a known state between tests. reset nulls the static
 * singleton and cache fields by reflection, placeApplication installs Robolectric's Application,
 * drainSerial waits for the serial executor, and Heard records listener events for later checks.
 * Tests call reset before placeApplication, because reset also clears the application field.
 */
package com.appsee;

import android.app.Application;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/** Test set-up: the library keeps its state in static singletons, which outlive a test in Robolectric's sandbox. */
final class LibraryState {
    /**
     * Nulling each instance field makes the next getInstance build a fresh object. The field names
     * must match the library's exactly; otherwise getDeclaredField throws NoSuchFieldException and
     * the test fails during set-up.
     */
    static void reset() throws Exception {
        for (Class<?> c : new Class<?>[] {SessionManager.class, SessionTracker.class, ForegroundMonitor.class, WindowTracker.class, RemoteConfig.class}) {
            set(c, "instance", null);
        }
        set(AppseeApplication.class, "application", null);
        set(TaskRunner.class, "observers", null);
        set(PrefsReader.class, "values", null);
        // appKey and logLevel are package-visible statics, so they are written directly; every
        // test starts from log level 2.
        AppContext.appKey = null;
        AppContext.logLevel = 2;
    }

    /**
     * Places Robolectric's Application where AppseeApplication.loadApplication would put the app's (its class lookup
     * has a blank name here). WindowTracker is made first: its constructor logs the failed lookup of its blank class
     * names, and with an Application in place that log's file write reaches StringUtils (blank charset) and throws.
     */
    static Application placeApplication() throws Exception {
        WindowTracker.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        setApplication(app);
        return app;
    }

    /** AppseeApplication looks its Application up under a blank class name: places one there (or none), without WindowTracker first */
    static void setApplication(Application app) throws Exception {
        set(AppseeApplication.class, "application", app);
    }

    /** Waits until the serial executor (every executor name is blank, so there is one) has run what was queued before */
    static void drainSerial() throws InterruptedException {
        // The latch is released by a task queued behind everything already on the executor.
        // Because the executor is serial, reaching that task means every earlier task has run.
        final CountDownLatch done = new CountDownLatch(1);
        TaskRunner.runOnSerialExecutor("", new PeriodicTask() {
            @Override
            public void execute() {
                done.countDown();
            }
        });
        // The wait gives up after 5 seconds without failing, so a caller that needs the queued
        // work done must check its result afterwards.
        done.await(5, TimeUnit.SECONDS);
    }

    /**
     * Works on static fields only: null is passed as the target, and setAccessible lets private
     * fields be written.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A Listener that keeps what it hears */
    static class Heard implements Listener {
        /**
         * The list is synchronized because listener callbacks can arrive on executor threads while
         * the test thread is reading it.
         */
        final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());

        public void onSnapshot(FlagHolder f) { events.add(f); }
        public void onEventBatch(LabelHolder l) { events.add(l); }
        public void onChunk(TextHolder t) { events.add(t); }
        public void onMarker(FlaggedLabel f) { events.add(f); }
        public void onPage(LabelFlagPair p) { events.add(p); }

        /** Waits up to 5 s for an event of the type */
        boolean await(Class<?> type) throws InterruptedException {
            // 100 checks 50 ms apart make up the 5 s limit. The method returns false rather than
            // throwing, so the caller's assert reports the miss.
            for (int i = 0; i < 100; i++) {
                if (has(type)) {
                    return true;
                }
                Thread.sleep(50);
            }
            return false;
        }

        boolean has(Class<?> type) {
            // Iterating a synchronizedList must hold its lock; otherwise a concurrent add could
            // throw ConcurrentModificationException.
            synchronized (events) {
                for (Object e : events) {
                    if (type.isInstance(e)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
