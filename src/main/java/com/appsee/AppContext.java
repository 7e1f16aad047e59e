/*
 * The static facade an app calls. Each method forwards to a library singleton: SessionManager,
 * SessionTracker, ViewMasker, DataBuffer or TaskRunner. Only start and stop catch and log every
 * exception, so a failure while starting or stopping never reaches the calling app. The other
 * methods forward without such a guard.
 */
package com.appsee;

import android.view.View;

import java.util.Map;

/**
 * The library's public entry: an app calls start(key) from an Activity.
 */
public class AppContext {
    static String appKey;
    static final String appId = Logger.decodeText("");
    static final String sdkVersion = Logger.decodeText("");
    static final String sdkDirName = Logger.decodeText("");
    /**
     * A package-visible static default of 2; the shown code never changes it.
     */
    static int logLevel = 2;

    public static void start(String key) {
        // The key is stored before the call, so it is kept even when starting fails.
        appKey = key;
        try {
            SessionManager.getInstance().start(key);
        } catch (Exception e) {
            Logger.logException(e, Logger.decodeText(""));
        }
    }

    public static void stop() {
        try {
            SessionManager.getInstance().finish(true);
        } catch (Exception e) {
            Logger.logException(e, Logger.decodeText(""));
        }
    }

    public static void setUserId(String userId) {
        SessionTracker.getInstance().setUserId(userId);
    }

    public static void markViewAsSensitive(View view) {
        ViewMasker.getInstance().removeView(view);
    }

    public static void startScreen(String name) {
        // The screen is tagged MANUAL, which sets it apart from the other EventKind values the
        // buffer receives.
        DataBuffer.getInstance().addScreen(name, EventKind.MANUAL, true);
    }

    public static void addEvent(String name, Map<String, Object> properties) {
        // This goes through SessionTracker.logEvent, which keeps events even when they are logged
        // before the session has started.
        SessionTracker.getInstance().logEvent(name, properties);
    }

    public static void addListener(Listener listener) {
        TaskRunner.addListener(listener);
    }

    public static void removeListener(Listener listener) {
        TaskRunner.removeListener(listener);
    }
}
