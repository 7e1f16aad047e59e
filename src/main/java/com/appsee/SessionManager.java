/*
 * Drives the recording session lifecycle as a lazily created singleton. start checks the caller,
 * platform version, application and permissions, then registers this object as listener of the
 * window, foreground and keyboard monitors and starts pending uploads. begin sets up logging,
 * crash handling, screen recording and a maximum-length timer, or clears data when disabled or
 * when storage is full. Foreground and background callbacks run on the serial executor and cancel
 * or schedule uploads; stop ends the tracker and recorder and notifies listeners. The
 * finishRequested flag is set on foreground and cleared by finish and the crash path, and it
 * decides whether stop starts the uploader.
 */
package com.appsee;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONException;

import com.appsee.Logger.LogLevel;
import com.appsee.TaskRunner.UploadTrigger;
import com.appsee.ViewEvent.ActionType;

class SessionManager implements ForegroundMonitor.ScreenStateListener, ViewScanListener, StateListener {
    /**
     * Set once start passes every check and never reset here, so later start calls only log and
     * possibly resume.
     */
    private boolean started;
    /**
     * Always false in this class; when true, start would skip the application-caller and
     * activity-caller checks.
     */
    private boolean skipChecks;
    /**
     * Main-looper handler created lazily by begin for the max-session timer; stop removes
     * callbacks only if it exists.
     */
    private Handler handler;
    private boolean finishRequested;
    private static SessionManager instance;
    /**
     * Guards the one-time crash handler install and native initialization across repeated begin
     * calls, while enable runs on every begin.
     */
    private boolean nativeInitialized;
    /**
     * Kept as a single instance so stop can remove exactly the callback that begin posted.
     */
    private Runnable stopSessionRunnable;

    private SessionManager() {
        this.started = false;
        this.finishRequested = false;
        this.skipChecks = false;
        this.stopSessionRunnable = new Runnable() {
            @Override
            public void run() {
                SessionManager.this.onTimeout();
            }
        };
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Checks run in order: already started, SDK below Froyo, caller checks, application load, then
     * permissions. started is set only after the permissions pass, so an earlier failure allows a
     * retry.
     */
    public void start(String appKey) throws Exception {
        if (this.started) {
            AppLog.log(2, Stopwatch.xorDecode(""));
            // On a repeat call, with no lifecycle callbacks and no custom instrumentation, the
            // foreground monitor is asked to resume the session.
            if (!ForegroundMonitor.supportsLifecycle() && !AppseeApplication.isInstrumented()) {
                ForegroundMonitor.getInstance().resumeSession(Logger.decodeText(""));
                return;
            }
            return;
        }
        // Below Froyo, video and the whole config are switched off and started stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            AppLog.log(3, Stopwatch.xorDecode(""));
            RemoteConfig.getInstance().setRecordingVideo(false);
            RemoteConfig.getInstance().setEnabled(false);
            return;
        }
        if (!this.skipChecks) {
            if (ReflectUtil.isApplicationCaller()) {
                AppLog.log(3, Logger.decodeText(""));
                return;
            } else if (ReflectUtil.getActivityCaller() == null) {
                AppLog.log(3, Stopwatch.xorDecode(""));
                return;
            }
        }
        if (!AppseeApplication.loadApplication()) {
            AppLog.log(3, Logger.decodeText(""));
        } else if (hasPermissions()) {
            this.started = true;
            AppFileManager.migrateToNoBackup();
            // started is already true here, so this early return leaves the listeners unregistered
            // and later start calls take the repeat branch.
            if (!ForegroundMonitor.supportsLifecycle() && AppseeApplication.isInstrumented()) {
                AppLog.log(3, Stopwatch.xorDecode(""));
                return;
            }
            // Listeners are set before lifecycle callbacks are registered and the window tracker
            // starts, so the first events reach this object.
            RemoteConfig.getInstance().setAuthToken(appKey);
            WindowTracker.getInstance().setListener(this);
            ForegroundMonitor.getInstance().setListener(this);
            KeyboardMonitor.getInstance().setListener(this);
            ForegroundMonitor.getInstance().registerLifecycleCallbacks();
            WindowTracker.getInstance().start();
            ThirdPartyStore.getInstance().loadEntries();
            TaskRunner.startUploader(UploadTrigger.UPLOAD_PENDING);
        }
    }

    @Override
    public void onModeChanged(Orientation orientation) throws IllegalAccessException, NoSuchFieldException {
        SessionTracker.getInstance().recordOrientation(orientation);
    }

    @Override
    public void onKeyboardChanged(boolean shown, boolean hasText) {
        if (shown) {
            ViewEventDescriber.getInstance().addEvent(ActionType.KEYBOARD_SHOWN, hasText ? Logger.decodeText("") : Stopwatch.xorDecode(""), null, null);
        } else {
            ViewEventDescriber.getInstance().addEvent(ActionType.KEYBOARD_HIDDEN, null, null, null);
        }
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        // Example: with the keyboard event at 10,000 ms elapsed, a change at 11,200 ms (a gap of
        // 1,200) relabels it, but one at 11,300 ms (a gap of 1,300) does not.
        ViewEvent keyboardEvent = ViewEventDescriber.getInstance().findLastEvent(ActionType.KEYBOARD_SHOWN);
        // Only relabel a keyboard event that was recorded moments ago
        if (keyboardEvent != null && SessionTracker.getInstance().getElapsedTime() - keyboardEvent.getTimestamp() <= 1250L) {
            AppLog.logFormatted(1, Logger.decodeText(""), Boolean.valueOf(isFullscreen));
            keyboardEvent.setLabel(isFullscreen ? Stopwatch.xorDecode("") : Logger.decodeText(""));
        }
    }

    /**
     * Has three outcomes. A disabled config, or storage at its byte cap, clears data. Otherwise
     * the session starts with crash handling, the tracker, an optional icon and video, a timer and
     * a flush of views already attached, and then listeners receive the session id with the video
     * flag.
     */
    public void begin() throws IllegalAccessException, NoSuchFieldException {
        AppLog.logFormatted(2, Logger.decodeText(""), RemoteConfig.getInstance().getSessionId());
        if (RemoteConfig.getInstance().getLogMode() == LogLevel.DEBUG) {
            // Debug mode sets level 0 when the verbose flag is present and 1 otherwise, and turns
            // on file logging, which stop turns off again.
            AppLog.setLogLevel(RemoteConfig.getInstance().getFlagSet().contains(ViewFlags.VERBOSE) ? 0 : 1);
            AppLog.setFileLogging(true);
        }
        if (!RemoteConfig.getInstance().isEnabled()) {
            clearData();
        } else if (AppFileManager.isDirectorySizeAtLeast(RemoteConfig.getInstance().getMaxStorageBytes())) {
            AppLog.logError(2, Stopwatch.xorDecode(""));
            clearData();
        } else {
            if (RemoteConfig.getInstance().isCrashHandling()) {
                if (!this.nativeInitialized) {
                    AppLog.log(1, Logger.decodeText(""));
                    CrashHandler.install();
                    AppseeNativeExtensions.initialize();
                    this.nativeInitialized = true;
                }
                AppseeNativeExtensions.enable();
            }
            ScreenReporter.getInstance().reset();
            SessionTracker.getInstance().start();
            if (RemoteConfig.getInstance().isAppIconSaving()) {
                saveAppIcon();
            }
            if (RemoteConfig.getInstance().isVideoSelfTest()) {
                VideoRecorder.getInstance().recordVideo();
            }
            if (RemoteConfig.getInstance().isRecordingVideo()) {
                try {
                    ScreenRecorder.getInstance().start();
                    if (RemoteConfig.getInstance().isGestureTracking()) {
                    }
                    if (RemoteConfig.getInstance().getMaxSessionSeconds() > 0) {
                        // Seconds become milliseconds: for example, 300 gives 300,000 ms.
                        int maxSessionMs = RemoteConfig.getInstance().getMaxSessionSeconds() * 1000;
                        AppLog.logFormatted(1, Stopwatch.xorDecode(""), Integer.valueOf(maxSessionMs));
                        if (this.handler == null) {
                            this.handler = new Handler(Looper.getMainLooper());
                        }
                        // The handler runs on the main thread, so onTimeout fires there after the
                        // delay unless stop removes it first.
                        this.handler.postDelayed(this.stopSessionRunnable, maxSessionMs);
                    }
                } catch (Exception e) {
                    // A recording failure disables video for the rest of the session instead of
                    // aborting begin, so the flush and the listener event still happen.
                    Logger.logException(e, Logger.decodeText(""));
                    RemoteConfig.getInstance().setRecordingVideo(false);
                }
            }
            flushPending();
            TaskRunner.dispatchEvent(new EventCallback() {
                @Override
                public void onEvent(Listener listener) {
                    listener.onPage(new LabelFlagPair(RemoteConfig.getInstance().getSessionId(), RemoteConfig.getInstance().isRecordingVideo()));
                }
            }, true);
        }
    }

    private void saveAppIcon() {
        try {
            AppFileManager.saveDrawable(String.format(Stopwatch.xorDecode(""), RemoteConfig.getInstance().getSessionId()), AppIconProvider.getAppIcon());
        } catch (Exception e) {
            Logger.logException(e, Logger.decodeText(""));
        }
    }

    /**
     * With an active tracker, the recorder is interrupted and the crash stored before stopping.
     * With an inactive tracker but a failed recorder, only the stop runs. Both paths clear
     * finishRequested and cancel the uploader first, so stop(true) starts a fresh upload.
     */
    public void handleSessionReport(ReportedThrowable crash) {
        if (SessionTracker.getInstance().isActive()) {
            ScreenRecorder.getInstance().interrupt();
            AppLog.log(2, Stopwatch.xorDecode(""));
            // The paused state is what stop later passes to the session uploader's start.
            SessionTracker.getInstance().setPaused(true);
            SessionTracker.getInstance().setCrash(crash);
            this.finishRequested = false;
            SessionUploader.getInstance().cancel();
            stop(true);
        } else if (ScreenRecorder.getInstance().hasFailed()) {
            this.finishRequested = false;
            SessionUploader.getInstance().cancel();
            stop(true);
        }
    }

    @Override
    public void onViewAdded(ViewInterceptor viewObserver) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // The window callback is hooked for every added view, but the full install happens only
        // while a session is active; flushPending installs views that arrived earlier.
        viewObserver.enableWindowCallback();
        if (SessionTracker.getInstance().isActive()) {
            viewObserver.install();
        }
    }

    @Override
    public void onViewsChanged(ViewInterceptor viewObserver, List<View> views) {
        viewObserver.installTouchDelegates(views);
    }

    @Override
    public void onLayoutFound(String backLabel) {
        ViewEventDescriber.getInstance().recordBackPress(backLabel);
    }

    @Override
    public void onUpdate() throws Exception {
        // Screen checks happen only during an active session.
        if (SessionTracker.getInstance().isActive()) {
            ScreenReporter.getInstance().checkCurrentScreen();
        }
    }

    @Override
    public void onForeground() {
        // Queued on the serial executor so it is ordered against the background task. It cancels
        // any upload, sets finishRequested so a stop in between will not upload, restarts window
        // tracking and clears tracker data before uploading pending sessions.
        TaskRunner.runOnSerialExecutor(Logger.decodeText(""), new PeriodicTask() {
            @Override
            public void execute() throws Exception {
                AppLog.log(1, ThirdPartyStore.xorDecode(""));
                SessionUploader.getInstance().cancel();
                SessionManager.this.finishRequested = true;
                WindowTracker.getInstance().start();
                SessionTracker.getInstance().clearData();
                TaskRunner.startUploader(UploadTrigger.UPLOAD_PENDING);
            }
        });
    }

    @Override
    public void onBackground() {
        // Stops window tracking and hands the session end to the uploader with data preserved.
        TaskRunner.runOnSerialExecutor(Logger.decodeText(""), new PeriodicTask() {
            @Override
            public void execute() {
                AppLog.log(1, ThirdPartyStore.xorDecode(""));
                WindowTracker.getInstance().stop();
                SessionManager.this.finish(true);
            }
        });
    }

    /**
     * Each step is guarded separately, so a window tracker failure still resets the tracker and
     * stops the recorder; the two session files are deleted only after the recorder stops.
     */
    public void clearData() {
        AppLog.log(1, Stopwatch.xorDecode(""));
        try {
            WindowTracker.getInstance().stop();
        } catch (Exception e) {
            Logger.logException(e, Logger.decodeText(""));
        }
        if (SessionTracker.getInstance().isActive()) {
            SessionTracker.getInstance().reset(true);
        }
        if (ScreenRecorder.getInstance().isRunning()) {
            try {
                ScreenRecorder.getInstance().stop(true);
                // Both paths embed the current session id, with an empty second format argument.
                File file = AppFileManager.getFile(String.format(Stopwatch.xorDecode(""), RemoteConfig.getInstance().getSessionId(), ""));
                File file2 = AppFileManager.getFile(String.format(Logger.decodeText(""), RemoteConfig.getInstance().getSessionId(), ""));
                AppFileManager.deleteRecursive(file);
                AppFileManager.deleteRecursive(file2);
            } catch (Exception e2) {
                Logger.logException(e2, Stopwatch.xorDecode(""));
            }
        }
    }

    /**
     * First confirms that the background uploader service is declared, since getServiceInfo throws
     * NameNotFoundException otherwise, then checks two permissions named by decoded strings; any
     * miss logs and returns false.
     */
    private boolean hasPermissions() {
        Context context = AppseeApplication.getApplication();
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, AppseeBackgroundUploader.class), 0);
            if (context.checkCallingOrSelfPermission(Stopwatch.xorDecode("")) != PackageManager.PERMISSION_GRANTED) {
                AppLog.log(3, Logger.decodeText(""));
                return false;
            } else if (context.checkCallingOrSelfPermission(Stopwatch.xorDecode("")) != PackageManager.PERMISSION_GRANTED) {
                AppLog.log(3, Logger.decodeText(""));
                return false;
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.log(3, Logger.decodeText(""));
            return false;
        }
    }

    private void flushPending() {
        AppLog.log(1, Logger.decodeText(""));
        // Runs through runSafely, installing every view holder already known and then checking the
        // current screen once; with no holders, no check runs.
        TaskRunner.runSafely(new PeriodicTask() {
            @Override
            public void execute() throws Exception {
                AppLog.log(1, ObjectPool.xorDecode(""));
                List<ViewInterceptor> views = WindowTracker.getInstance().getViewHolders();
                if (views != null && !views.isEmpty()) {
                    for (ViewInterceptor viewObserver : views) {
                        viewObserver.install();
                    }
                    ScreenReporter.getInstance().checkCurrentScreen();
                }
            }
        });
        AppLog.log(1, Stopwatch.xorDecode(""));
    }

    /**
     * Clears finishRequested and cancels any running upload, then starts the uploader for session
     * end, with the preserve flag stored in a bundle under an empty key.
     */
    public void finish(boolean preserveData) {
        this.finishRequested = false;
        Bundle bundle = new Bundle();
        bundle.putBoolean("", preserveData);
        SessionUploader.getInstance().cancel();
        TaskRunner.startUploaderWithExtras(UploadTrigger.SESSION_END, bundle);
    }

    /**
     * Does nothing while a session is active or data is pending. Otherwise, listeners receive a
     * FlagHolder that starts true, and a listener can turn it off to cancel. When the flag stays
     * on, it marks a new start, schedules preference work now if a user id exists or as a retry
     * otherwise, disables video and config, resets the tracker and recorder, and uploads the
     * current session.
     */
    public void restart() throws IOException, JSONException {
        if (SessionTracker.getInstance().isActive()) {
            AppLog.log(2, Logger.decodeText(""));
        } else if (hasPendingData()) {
            AppLog.log(1, Stopwatch.xorDecode(""));
        } else {
            final FlagHolder flagHolder = new FlagHolder(true);
            TaskRunner.dispatchEvent(new EventCallback() {
                @Override
                public void onEvent(Listener listener) {
                    listener.onSnapshot(flagHolder);
                }
            }, false);
            if (!flagHolder.isEnabled()) {
                AppLog.log(1, Logger.decodeText(""));
                return;
            }
            AppLog.log(2, Stopwatch.xorDecode(""));
            SessionTracker.getInstance().markStart();
            AppFileManager.ensureDir();
            PrefsReader.clearPending();
            if (!StringUtils.isBlank(SessionTracker.getInstance().getUserId())) {
                PrefsReader.scheduleNow();
            } else {
                PrefsReader.scheduleRetry();
            }
            RemoteConfig.getInstance().setRecordingVideo(false);
            RemoteConfig.getInstance().setEnabled(false);
            SessionTracker.getInstance().reset(false);
            ScreenRecorder.getInstance().reset();
            SessionUploader.getInstance().uploadCurrent();
        }
    }

    /**
     * Stops the recorder with false, unlike the true used by stop and clearData.
     */
    public void pauseUpload() throws Exception {
        if (ScreenRecorder.getInstance().isRunning()) {
            ScreenRecorder.getInstance().stop(false);
        }
    }

    /**
     * Run by the timer that begin posts; it logs an event and triggers an upload with the timeout
     * trigger rather than calling stop directly.
     */
    public void onTimeout() {
        AppLog.log(1, Stopwatch.xorDecode(""));
        SessionTracker.getInstance().logEvent(Logger.decodeText(""), null);
        TaskRunner.startUploader(UploadTrigger.SESSION_TIMEOUT);
    }

    public void stop(boolean upload) {
        // isActive and sessionId are captured before finishing, so the listener event and the
        // logcat dump decision use the values from entry.
        boolean isActive = SessionTracker.getInstance().isActive();
        final String sessionId = RemoteConfig.getInstance().getSessionId();
        // Removes the pending timeout only when a timer could have been posted.
        if (RemoteConfig.getInstance().getMaxSessionSeconds() > 0 && this.handler != null) {
            this.handler.removeCallbacks(this.stopSessionRunnable);
        }
        try {
            if (SessionTracker.getInstance().isActive()) {
                try {
                    SessionTracker.getInstance().finishSession();
                } catch (Exception e) {
                    Logger.logException(e, Stopwatch.xorDecode(""));
                }
            }
            if (ScreenRecorder.getInstance().isRunning()) {
                try {
                    ScreenRecorder.getInstance().stop(true);
                } catch (Exception e2) {
                    Logger.logException(e2, Logger.decodeText(""));
                }
            }
        } finally {
            // The finally block runs even if finishing throws: it resets the start time, turns
            // debug file logging off, notifies listeners, and starts the upload when one is
            // requested and no foreground finish is pending.
            ScreenRecorder.getInstance().resetStartTime();
            if (RemoteConfig.getInstance().getLogMode() == LogLevel.DEBUG) {
                AppLog.setFileLogging(false);
            }
            TaskRunner.dispatchEvent(new EventCallback() {
                @Override
                public void onEvent(Listener listener) {
                    listener.onEventBatch(new LabelHolder(sessionId));
                }
            }, true);
            if (upload && !this.finishRequested) {
                // Logcat is dumped only for a session that was active at entry.
                if (isActive) {
                    AppLog.startLogcatDump();
                }
                SessionUploader.getInstance().start(SessionTracker.getInstance().isPaused());
            }
        }
    }

    public boolean hasPendingData() {
        // Pending state lives in PrefsReader, and restart refuses to begin while it is set.
        return PrefsReader.isPending();
    }
}
