/*
 * Decides whether the app is in the foreground or the background by tracking which activities are
 * active. The facts come either from Application lifecycle callbacks or from an Instrumentation
 * subclass, and each hook posts a small task through TaskRunner.runSafely. Resume marks an
 * activity active and leaves the background; stop and destroy mark it inactive and enter the
 * background once no tracked activity is active. A pause only clears activeState, and
 * awaitAndCheck enters the background if that flag is still false after its timed wait. The single
 * shared instance guards its state with stateLock, activeLock and the activity map's own monitor,
 * and reports each transition to the ScreenStateListener.
 */
package com.appsee;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ForegroundMonitor {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static ForegroundMonitor instance;

    private ActivityLifecycleTracker lifecycleTracker;
    /**
     * Set by enterBackground and cleared by exitBackground, both while holding stateLock.
     */
    private boolean inBackground;
    private PowerManager powerManager;
    /**
     * Starts true and is cleared by onActivityStopping on a pause; it is set again when an
     * activity becomes active. awaitAndCheck reads it after its wait.
     */
    private boolean activeState;
    private ScreenStateListener listener;
    /**
     * Set when the background signal's label is disabled after dispatch, which defers the switch;
     * cleared on any actual transition in or out.
     */
    private boolean backgroundPending;
    /**
     * Non-null only when registration ran on the main thread and ReflectUtil returned a caller;
     * hasActiveActivity uses it as a fallback.
     */
    private Class<?> callerClass;
    /**
     * Weak keys let activities be collected; updateActivityState removes cleared references. Every
     * access synchronizes on the map itself.
     */
    private HashMap<WeakReference<Activity>, Boolean> activityStates;
    private Object activeLock;
    private Object waitLock;
    private Object stateLock;

    /** Waits for the batch interval or a wake-up, then checks whether the app has moved to the background */
    public void awaitAndCheck() throws IllegalAccessException, InterruptedException, NoSuchFieldException {
        if (inBackground) {
            AppLog.log(1, TapDetector.xorDecode(""));
        } else {
            synchronized (waitLock) {
                // Returns after the batch interval, or earlier when notifyWaiters, enterBackground
                // or exitBackground(…, true) calls notify on this lock.
                waitLock.wait(RemoteConfig.getInstance().getBatchIntervalMs());
            }

            // In the special screen state the upload starts at once and the background check is
            // skipped.
            if (ScreenReporter.getInstance().isSpecial()) {
                AppLog.log(1, Stopwatch.xorDecode(""));
                TaskRunner.startUploader(TaskRunner.UploadTrigger.UPLOAD_NOW);
            } else {
                checkAndHandleBackground();
            }
        }
    }

    private void checkAndHandleBackground() throws IllegalAccessException, NoSuchFieldException {
        // Holding activeLock keeps setActive from flipping the flag while this decision is made.
        synchronized (activeLock) {
            if (!activeState) {
                // In multi-window mode the app may still be visible, so it only uploads and stays
                // in the foreground.
                if (WindowTracker.getInstance().isInMultiWindow()) {
                    TaskRunner.startUploader(TaskRunner.UploadTrigger.UPLOAD_NOW);
                } else {
                    // While a crash is being handled the transition is skipped and only logged.
                    if (CrashHandler.isHandlingCrash()) {
                        AppLog.log(1, Stopwatch.xorDecode(""));
                    } else {
                        enterBackground(TapDetector.xorDecode(""));
                    }
                }
            }
        }
    }

    private ForegroundMonitor() {
        inBackground = false;
        lifecycleTracker = null;
        powerManager = null;
        // Starting as true keeps the first timed check from sending the app to the background
        // before any pause has happened.
        activeState = true;
        listener = null;
        backgroundPending = false;
        callerClass = null;
        activityStates = new HashMap<WeakReference<Activity>, Boolean>();
        activeLock = new Object();
        waitLock = new Object();
        stateLock = new Object();

        // Fetched once; exitBackground and checkScreenOff ask it whether the screen is on.
        powerManager = (PowerManager) AppseeApplication.getApplication().getSystemService(TapDetector.xorDecode(""));
    }

    /** Forgets an activity and tells the view holders to release it */
    final void removeActivity(Activity activity) {
        synchronized (activityStates) {
            WeakReference<Activity> keyToRemove = null;

            // Keys are WeakReferences, which compare by identity, so the entry is found by
            // comparing each referent with the activity.
            for (WeakReference<Activity> activityWeakReference : activityStates.keySet()) {
                if (activity.equals(activityWeakReference.get())) {
                    keyToRemove = activityWeakReference;
                    break;
                }
            }

            if (keyToRemove != null) {
                activityStates.remove(keyToRemove);
            }
        }

        // The view holders are released outside the map lock.
        for (ViewInterceptor holder : WindowTracker.getInstance().getViewHolders()) {
            holder.releaseActivity(activity);
        }
    }

    private void enterBackground(String where) {
        // Listeners reached through dispatchEvent may clear the label's flag. If it is disabled
        // when checked right after, the switch is deferred by setting backgroundPending and
        // returning without changing state.
        if (!inBackground && SessionTracker.getInstance().isActive()) {
            FlaggedLabel backgroundSignal = new FlaggedLabel(RemoteConfig.getInstance().getSessionId(), true);
            TaskRunner.dispatchEvent(new BackgroundSignalTask(this, backgroundSignal), false);

            if (!backgroundSignal.isEnabled()) {
                backgroundPending = true;
                AppLog.log(1, Stopwatch.xorDecode(""));
                return;
            }
        }

        synchronized (stateLock) {
            // Re-checked under stateLock so that concurrent callers perform the transition and
            // notify the listener once.
            if (!inBackground) {
                inBackground = true;
                backgroundPending = false;
                synchronized (waitLock) {
                    // Wakes a thread blocked in awaitAndCheck so it does not wait out the full
                    // interval.
                    waitLock.notify();
                }

                synchronized (activityStates) {
                    // After this, every activity must report active again before it counts as
                    // active.
                    activityStates.clear();
                }

                AppLog.logFormatted(1, TapDetector.xorDecode(""), where);

                if (listener != null) {
                    listener.onBackground();
                }
            }
        }
    }

    /** Hook to resume the session */
    public void resumeSession(String where) {
        // Passes false, so activeState is untouched and no waiter is woken; the screen must still
        // be on.
        exitBackground(where, false);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerLifecycleCallbacks() {
        // The null check makes repeated calls no-ops. Callbacks need API 14 or later.
        if (ForegroundMonitor.supportsLifecycle() && (lifecycleTracker == null)) {
            lifecycleTracker = new ActivityLifecycleTracker(this);
            AppseeApplication.getApplication().registerActivityLifecycleCallbacks(lifecycleTracker);

            try {
                if (TaskRunner.isMainThread()) {
                    StackTraceElement caller = ReflectUtil.getActivityCaller();
                    // Assigned only after lifecycleTracker exists, so hasActiveActivity can
                    // dereference the tracker whenever this is set.
                    if (caller != null) callerClass = caller.getClass();
                }
            } catch (Exception e) {
                Logger.logException(e, TapDetector.xorDecode(""));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        final ForegroundMonitor monitor;
        private boolean interacted;

        ActivityLifecycleTracker(ForegroundMonitor monitor) {
            this.monitor = monitor;
            interacted = false;
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override public void onActivityStarted(Activity activity) {}

        @Override public void onActivityResumed(Activity activity) {
            interacted = true;
            TaskRunner.runSafely(new ResumeTask(this, activity));
        }

        @Override public void onActivityPaused(Activity activity) {
            interacted = true;
            TaskRunner.runSafely(new PauseTask(this));
        }

        @Override public void onActivityDestroyed(Activity activity) {
            interacted = true;
            TaskRunner.runSafely(new DestroyTask(this, activity));
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override public void onActivityStopped(Activity activity) {
            interacted = true;
            TaskRunner.runSafely(new StopTask(this, activity));
        }

        /**
         * Stays false until the first resume, pause, stop or destroy callback arrives.
         */
        public boolean wasInteracted() {
            return interacted;
        }

        static class ResumeTask implements PeriodicTask {
            final ActivityLifecycleTracker tracker;
            final Activity activity;

            @Override
            public void execute() {
                tracker.monitor.setActivityForeground(activity, true);
            }

            ResumeTask(ActivityLifecycleTracker tracker, Activity activity) {
                this.tracker = tracker;
                this.activity = activity;
            }
        }

        static class PauseTask implements PeriodicTask {
            final ActivityLifecycleTracker tracker;

            @Override
            public void execute() {
                tracker.monitor.onActivityStopping();
            }

            PauseTask(ActivityLifecycleTracker tracker) {
                this.tracker = tracker;
            }
        }

        static class DestroyTask implements PeriodicTask {
            final ActivityLifecycleTracker tracker;
            final Activity activity;

            @Override
            public void execute() {
                // The state is updated before removal so the final inactive state can trigger the
                // background check. A configuration change, such as rotation, skips that check.
                tracker.monitor.updateActivityState(activity, false, activity.isChangingConfigurations());
                tracker.monitor.removeActivity(activity);
            }

            DestroyTask(ActivityLifecycleTracker tracker, Activity activity) {
                this.tracker = tracker;
                this.activity = activity;
            }
        }

        static class StopTask implements PeriodicTask {
            final ActivityLifecycleTracker tracker;
            final Activity activity;

            @Override
            public void execute() {
                tracker.monitor.updateActivityState(activity, false, activity.isChangingConfigurations());
            }

            StopTask(ActivityLifecycleTracker tracker, Activity activity) {
                this.tracker = tracker;
                this.activity = activity;
            }
        }
    }

    private void setActive(boolean active) {
        synchronized (activeLock) {
            activeState = active;
        }
    }

    private void exitBackground(String where, boolean activity) {
        if (activity) {
            setActive(true);
            synchronized (waitLock) {
                waitLock.notify();
            }
        }

        // With the screen off the app stays in the background even though an activity resumed, and
        // only activeState and the waiter are updated.
        if (powerManager.isScreenOn()) {
            synchronized (stateLock) {
                if (inBackground) {
                    inBackground = false;
                    backgroundPending = false;
                    AppLog.logFormatted(1, Stopwatch.xorDecode(""), where);
                    if (listener != null) listener.onForeground();
                }
            }
        }
    }

    private void checkBackground(boolean changing) {
        // A configuration change is skipped because the activity is recreated at once. Otherwise
        // the app goes to the background when no tracked activity is active.
        if (!inBackground && !changing && !hasActiveActivity()) {
            enterBackground(TapDetector.xorDecode(""));
        }
    }

    /**
     * Runs on a pause. It does not decide the background itself; that is left to awaitAndCheck
     * after its wait, or to a later stop.
     */
    final void onActivityStopping() {
        if (inBackground) {
            AppLog.log(1, Stopwatch.xorDecode(""));
        } else {
            setActive(false);
            TaskRunner.startUploader(TaskRunner.UploadTrigger.UPLOAD_NOW);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    final void updateActivityState(Activity activity, boolean active, boolean changing) {
        AppLog.logFormatted(1, TapDetector.xorDecode(""), activity.getClass().getName(), active);
        synchronized (activityStates) {
            boolean activityFound = false;
            List<WeakReference> toRemove = new ArrayList<WeakReference>();
            // One pass updates the matching entry, marks the other live activities inactive when
            // this one becomes active, and collects cleared references.
            for (WeakReference<Activity> self : activityStates.keySet()) {
                Activity a = self.get();
                if (a != null) {
                    if (a.equals(activity)) {
                        activityStates.put(self, active);
                        activityFound = true;
                    } else {
                        if (active) {
                            // This reduces to: the SDK is below N, or the given activity is not in
                            // multi-window mode. In multi-window mode the other activities keep
                            // their active state.
                            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? !activity.isInMultiWindowMode() : false)) {
                                activityStates.put(self, false);
                            }
                        }
                    }
                } else {
                    toRemove.add(self);
                }
            }

            // Removal happens after iteration to avoid a ConcurrentModificationException on the
            // key set.
            for (WeakReference<Activity> remove : toRemove) {
                activityStates.remove(remove);
            }

            if (!activityFound) {
                // An unknown activity is added with the given state, even when that state is
                // inactive.
                activityStates.put(new WeakReference<Activity>(activity), active);
            }
        }

        // Example: A is active and B resumes without multi-window. A becomes false and B true.
        // When B later stops, no entry is true, so checkBackground runs.
        if (active) {
            exitBackground(Stopwatch.xorDecode(""), true);
        } else {
            checkBackground(changing);
        }
    }

    private boolean hasActiveActivity() {
        boolean active = false;
        synchronized (activityStates) {
            for (WeakReference<Activity> self : activityStates.keySet()) {
                if (self.get() != null) {
                    // ORs every live entry's state; a single true entry makes the app active.
                    active |= activityStates.get(self);
                }
            }
        }

        if (!active && !RemoteConfig.getInstance().isInternalTesting()) {
            // The app is treated as active when registration found a caller but no lifecycle
            // callback has arrived yet. Internal testing turns this fallback off.
            if ((callerClass != null) && !lifecycleTracker.wasInteracted()) {
                active = true;
                AppLog.log(2, Stopwatch.xorDecode(""));
            }
        }

        return active;
    }

    /**
     * Instrumentation-based feed. Each hook posts its task before delegating to super; stop and
     * destroy both post a configuration-aware inactive update.
     */
    static class ActivityInstrumentation extends Instrumentation {
        final ForegroundMonitor monitor;

        @Override
        public void callActivityOnResume(Activity activity) {
            TaskRunner.runSafely(new ResumeHookTask(this, activity));
            super.callActivityOnResume(activity);
        }

        @Override
        public void callActivityOnPause(Activity activity) {
            TaskRunner.runSafely(new PauseHookTask(this));
            super.callActivityOnPause(activity);
        }

        @Override
        public void callActivityOnStop(Activity activity) {
            scheduleConfigCheck(activity);
            super.callActivityOnStop(activity);
        }

        @Override
        public void callActivityOnDestroy(Activity activity) {
            scheduleConfigCheck(activity);
            // Removal runs at once on the calling thread, while the inactive update is posted.
            monitor.removeActivity(activity);
            super.callActivityOnDestroy(activity);
        }

        private void scheduleConfigCheck(Activity activity) {
            TaskRunner.runSafely(new ConfigChangeTask(this, activity));
        }

        ActivityInstrumentation(ForegroundMonitor monitor) {
            super();
            this.monitor = monitor;
        }

        static class ConfigChangeTask implements PeriodicTask {
            final ActivityInstrumentation instrumentation;
            final Activity activity;

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void execute() {
                boolean changingConfigs = false;
                // From Honeycomb on, the activity reports a configuration change directly; earlier
                // versions look for a method on the current stack.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    changingConfigs = activity.isChangingConfigurations();
                } else {
                    changingConfigs = ReflectUtil.isMethodOnStack(TouchTracker.decodeString(""));
                }

                instrumentation.monitor.updateActivityState(activity, false, changingConfigs);
            }

            ConfigChangeTask(ActivityInstrumentation instrumentation, Activity activity) {
                this.instrumentation = instrumentation;
                this.activity = activity;
            }
        }

        static class ResumeHookTask implements PeriodicTask {
            final ActivityInstrumentation instrumentation;
            final Activity activity;

            ResumeHookTask(ActivityInstrumentation instrumentation, Activity activity) {
                this.instrumentation = instrumentation;
                this.activity = activity;
            }

            @Override
            public void execute() {
                instrumentation.monitor.setActivityForeground(activity, true);
            }
        }

        static class PauseHookTask implements PeriodicTask {
            final ActivityInstrumentation instrumentation;

            @Override
            public void execute() {
                instrumentation.monitor.onActivityStopping();
            }

            PauseHookTask(ActivityInstrumentation instrumentation) {
                this.instrumentation = instrumentation;
            }
        }
    }

    public void checkScreenOff() {
        // Enters the background when the screen is off, subject to the same signal deferral as any
        // other transition.
        if (!powerManager.isScreenOn()) {
            enterBackground(TapDetector.xorDecode(""));
        }
    }

    public void setActivityForeground(Activity activity, boolean foreground) {
        // Always passes changing as false, so marking an activity inactive here can trigger the
        // background check.
        updateActivityState(activity, foreground, false);
    }

    public ActivityInstrumentation createInstrumentation() {
        return new ActivityInstrumentation(this);
    }

    static class BackgroundSignalTask implements EventCallback {
        final ForegroundMonitor monitor;
        final FlaggedLabel label;

        @Override
        public void onEvent(Listener listener) {
            // Hands the shared label to the listener; a listener can disable it to postpone the
            // background switch.
            listener.onMarker(this.label);
        }

        BackgroundSignalTask(ForegroundMonitor monitor, FlaggedLabel label) {
            this.monitor = monitor;
            this.label = label;
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ForegroundMonitor getInstance() {
        if (instance == null) instance = new ForegroundMonitor();
        return instance;
    }

    public void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    public void notifyWaiters() {
        synchronized (waitLock) {
            // notify wakes at most one waiting thread.
            waitLock.notify();
        }
    }

    public boolean isBackground() {
        return inBackground;
    }

    public void onTrimMemory(int level) {
    }

    /** The window poll's count of the app's windows: with none shown, check whether the app went to the background */
    public void onWindowCount(int count) {
        if (count == 0) {
            // Passes changing as false, so a count of zero runs the full active-activity check.
            checkBackground(false);
        }
    }

    public boolean isPendingBackground() {
        return backgroundPending;
    }

    public static boolean supportsLifecycle() {
        // API 14 is the first level with registerActivityLifecycleCallbacks.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    /**
     * Each method is called under stateLock, once per actual transition.
     */
    interface ScreenStateListener {
        void onBackground();
        void onForeground();
    }
}
