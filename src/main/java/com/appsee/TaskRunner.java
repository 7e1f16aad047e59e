/*
 * Runs tasks on the Android main thread, on named single-thread executors or inline, and logs any
 * exception a task throws so the caller keeps going. It also keeps one shared listener list,
 * guarded by lock, which dispatchEvent calls back either directly or through a serial executor.
 * Uploads start by sending the background uploader service an intent that carries the trigger's
 * ordinal.
 */
package com.appsee;

import static com.appsee.Logger.decodeText;
import static com.appsee.Logger.logException;
import static com.appsee.TextDecoder.decodeString;
import static com.appsee.XorDecoder.xorDecode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskRunner {
	/**
	 * Created lazily by addListener and null until then, so readers check for null as well as for
	 * empty.
	 */
	private static List<Listener> observers;

	/**
	 * One single-thread executor per name, created on first use and never removed, so tasks given
	 * the same name run one at a time in submit order.
	 */
	private static HashMap<String, ExecutorService> serialExecutors = new HashMap<String, ExecutorService>();
	private static final Object lock = new Object();
	
	public static void runOnUiThreadAndWait(final PeriodicTask pt) {
		if (isMainThread()) {
			TaskRunner.runSafely(pt);
		} else {
			try {
				final Handler handler = new Handler(Looper.getMainLooper());
				final Object lock = new Object();
				// The local lock is held while posting, so the posted runnable cannot reach notify
				// until wait below releases it, and the wakeup is never lost.
				synchronized (lock) {
					handler.post(new Runnable() {
						public void run() {
							try {
								pt.execute();
							} catch (Exception e) {
								logException(e, decodeText(""));
							} finally {
								// notify is in finally so the waiting thread wakes even when the
								// task throws.
								synchronized (lock) {
									lock.notify();
								}
							}
						}
					});
					lock.wait();
				}
			} catch (Exception e) {
				Logger.logException(e, decodeText(""));
			}
		}
	}

	public static void addListener(Listener listener) {
		synchronized (lock) {
			if (observers == null)
				observers = new ArrayList<Listener>();
			if (!observers.contains(listener))
				observers.add(listener);
		}
	}

	public static void removeListener(Listener listener) {
		synchronized (lock) {
			if (observers != null)
				observers.remove(listener);
		}
	}

	public static void startUploader(UploadTrigger trigger) {
		startUploaderWithExtras(trigger, null);
	}

	public static void dispatchEvent(final EventCallback c, boolean serialExecution) {
		synchronized (lock) {
			if (observers == null || observers.isEmpty())
				return;

			if (serialExecution) {
				// The serial path returns before listeners run; the task takes lock again on the
				// executor thread so delivery does not overlap changes to the list.
				runOnSerialExecutor(decodeText(""), new PeriodicTask() {
					@Override
					public void execute() {
						synchronized (TaskRunner.lock) {
							notifyObservers(c);
						}
					}
				});
			} else {
				notifyObservers(c);
			}
		}
	}

	// Bundle extras are optional and can be null
	public static void startUploaderWithExtras(UploadTrigger trigger, Bundle extras) {
		Context context = AppseeApplication.getApplication();
		Intent i = new Intent(context, AppseeBackgroundUploader.class);
		// The trigger travels as its ordinal, so the enum's order must stay stable.
		i.putExtra("", trigger.ordinal());

		if (extras != null) {
			i.putExtras(extras);
		}

		if (trigger == UploadTrigger.IMMEDIATE || trigger == UploadTrigger.FORCED) {
			ForegroundMonitor.getInstance().notifyWaiters();
		}

		context.startService(i);
		AppLog.logFormatted(1, decodeString(""), trigger
				.toString());
	}

	public static boolean isMainThread() {
		return Thread.currentThread().equals(Looper.getMainLooper().getThread());
	}

	public static void runSafely(PeriodicTask t) {
		try {
			t.execute();
		} catch (Exception e) {
			Logger.logException(e, decodeString(""));
		}
	}

	public static synchronized void runOnSerialExecutor(final String executorName, final PeriodicTask t) {
		if (!TaskRunner.serialExecutors.containsKey(executorName)) {
			TaskRunner.serialExecutors.put(executorName, Executors.newSingleThreadExecutor());
		}
		TaskRunner.serialExecutors.get(executorName).submit(new Runnable() {
			@Override
			public void run() {
				try {
					t.execute();
				} catch (Exception e) {
					Logger.logFormatted(e, xorDecode(""), executorName);
				}
			}
		});
	}

	private static void notifyObservers(EventCallback callback) {
		if (observers == null || observers.isEmpty())
			return;

		// Loops over a copy so callbacks may add or remove listeners; a failing listener is logged
		// and the rest still run.
		List<Listener> observerListCopy = new ArrayList<Listener>(observers);
		for (Listener l : observerListCopy) {
			try {
				callback.onEvent(l);
			} catch (Exception e) {
				logException(e, decodeString(""));
			}
		}
	}

	enum UploadTrigger {
		UPLOAD_NOW, UPLOAD_PENDING, SESSION_END, SESSION_TIMEOUT, IMMEDIATE, FORCED
	}
}
