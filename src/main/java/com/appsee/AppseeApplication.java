/*
 * Finds the running Application by reflection on a class and methods named by decoded strings,
 * caches it in a static field and hands it out. loadApplication must succeed first, or
 * getApplication throws. isInstrumented inspects a reflected field for an instrumentation object
 * of a custom class.
 */
package com.appsee;

import android.app.Application;
import android.app.Instrumentation;
import android.os.Build;

class AppseeApplication {
    private static Application application = null;

    public static synchronized boolean loadApplication() {
        boolean loaded = false;
        if (application == null) {
            try {
                Class<?> cls = Class.forName(TapDetector.xorDecode(""));
                // From Gingerbread on, one static call returns the application; before it, the
                // result of a static call is the receiver of the second call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    application = (Application) cls.getMethod(ScreenReporter.xorDecode("")).invoke(null, (Object[]) null);
                } else {
                    application = (Application) cls.getMethod(ScreenReporter.xorDecode("")).invoke(cls.getMethod(TapDetector.xorDecode("")).invoke(null, (Object[]) null));
                }
            } catch (Exception e) {
                // Any reflection failure leaves the cache null, so a later call tries again.
                return loaded;
            }
        }
        if (application != null) {
            loaded = true;
        }
        return loaded;
    }

    public static Application getApplication() {
        if (application == null) {
            throw new NullPointerException("");
        }
        return application;
    }

    public static boolean isInstrumented() {
        try {
            Object field = ReflectUtil.getField(Class.forName(ScreenReporter.xorDecode("")).getMethod(TapDetector.xorDecode("")).invoke(null, (Object[]) null), ScreenReporter.xorDecode(""));
            return field != null && !field.getClass().equals(Instrumentation.class) && !field.getClass().equals(ForegroundMonitor.ActivityInstrumentation.class);
        } catch (Exception e) {
            return false;
        }
    }
}
