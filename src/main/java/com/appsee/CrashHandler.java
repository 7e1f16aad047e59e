/*
 * Reports uncaught exceptions before passing them on to whatever default handler was installed
 * earlier. install wraps the current process-wide handler once. uncaughtException runs handleCrash
 * and then forwards to the wrapped handler. handleCrash lets only one crash report run at a time,
 * using a static lock and flag. The report itself goes through dispatchCrash, which puts
 * sendReport on a separate thread whenever it is called on the main thread.
 */
package com.appsee;

import java.lang.Thread.UncaughtExceptionHandler;

class CrashHandler implements UncaughtExceptionHandler {
	/**
	 * Monitor that guards handlingCrash and on which later crash callers wait for the current
	 * report to finish.
	 */
	private static Object lock = new Object();
	private UncaughtExceptionHandler defaultHandler;
	/**
	 * True while one handleCrash call owns the report; isHandlingCrash reads it without taking the
	 * lock.
	 */
	private static boolean handlingCrash = false;
	
	public static void install() {
		try {
			UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
			// Skips wrapping when a CrashHandler is already the default, so repeated install calls
			// cannot chain two instances that would each report the same crash.
			if (!(current instanceof CrashHandler)) {
				Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
			}
		} catch (Exception e) {
			Logger.logException(e, Logger.decodeText(""));
		}
	}

	@Override
	public void uncaughtException(final Thread thread, Throwable ex) {
		// The report runs first so that it finishes before the previous handler, which may end the
		// process, gets the exception.
		handleCrash(new ReportedThrowable(ex), TaskRunner.isMainThread());
		try {
			if (defaultHandler != null) {
				// Null when no default handler existed at install time; then the exception stops
				// here.
				defaultHandler.uncaughtException(thread, ex);
			}
		} catch (Exception e) {
			Logger.logException(e, Logger.decodeText(""));
		}
	}
	
	CrashHandler(UncaughtExceptionHandler defaultHandler) {
		this.defaultHandler = defaultHandler;
	}
	
	private static void sendReport(final ReportedThrowable throwable) {
		try {
			WindowTracker.getInstance().stop();
			SessionManager sessionManager = SessionManager.getInstance();
			sessionManager.handleSessionReport(throwable);
        } catch (Exception e) {
            Logger.logException(e, FrameData.decodeText(""));
        }
	}
	
	public static void handleCrash(final ReportedThrowable throwable, boolean onMainThread) {
		boolean reporting = false;
		try {
			try {
				Logger.logException(throwable.getThrowable(), FrameData.decodeText(""));
				
				synchronized (lock) {
					// A second crasher waits at most 3000 ms, releasing the lock while it waits,
					// and then returns without sending its own report.
					if (handlingCrash) {
						// Another crash is being handled; wait for it to finish
						AppLog.log(3, Logger.decodeText(""));
						lock.wait(3000);
						return;
					}
					handlingCrash = true;
					// Marks this call as the owner of the flag, so only the owner clears it in the
					// finally block.
					reporting = true;
				}
		
				if (onMainThread) {
					dispatchCrash(throwable);
				} else {
					TaskRunner.runOnUiThreadAndWait(new PeriodicTask() {
	                    @Override
	                    public void execute() throws InterruptedException {
	                    	dispatchCrash(throwable);
	                    }

	                });
				}
				
			} catch (Exception err) {
				Logger.logException(err, FrameData.decodeText(""));
			}
		} finally {
			// Runs even when dispatch throws, so the flag never stays set; notify wakes one caller
			// blocked in wait.
			if (reporting) {
				synchronized (lock) {
					handlingCrash = false;
					lock.notify();
				}
			}
		}
	}
	
	private static void dispatchCrash(final ReportedThrowable throwable) throws InterruptedException {
		// On the main thread the report goes to a new thread, and join keeps the main thread
		// blocked until that report returns.
		if (TaskRunner.isMainThread()) {
			// Create new thread & join
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					sendReport(throwable);
				}
			}, FrameData.decodeText(""));
			t.start();
			t.join();
		} else {
			sendReport(throwable);
		}
	}

	public static boolean isHandlingCrash() {
		return handlingCrash;
	}
}
