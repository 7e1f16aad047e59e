/*
 * Depending on the capture flag, this either stores the class and method of the calling stack
 * frame in two shared static fields, or reports a crash built from the signal number through
 * CrashHandler.
 */
package com.appsee;

class CallerTrace {

    public static String callerClassName = null;
    public static String callerMethodName = null;

    public static void captureCaller(boolean capture, int signal, boolean onMainThread) throws Exception {
        if (capture) {
            StackTraceElement caller = ReflectUtil.getThreadCaller();
            if (caller == null) {
                throw new Exception(ScreenReporter.xorDecode(""));
            }
            // Dots become slashes, so a.b.C is stored as a/b/C.
            callerClassName = caller.getClassName().replace('.', '/');
            callerMethodName = caller.getMethodName();
        } else {
            AppLog.log(1, TouchTracker.decodeString(""));
            CrashHandler.handleCrash(new ReportedThrowable(signal), onMainThread);
            AppLog.log(1, ScreenReporter.xorDecode(""));
        }
    }
}
