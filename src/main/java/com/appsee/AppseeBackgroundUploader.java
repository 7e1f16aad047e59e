/*
 * An Android Service that receives upload triggers as Intents and carries them out on one
 * background thread. onStartCommand queues each Intent to the static executor. handleTrigger then
 * maps the Intent's int extra back to a TaskRunner.UploadTrigger by its ordinal and dispatches to
 * SessionManager, SessionUploader or ForegroundMonitor. stopSelf(startId) runs whether the trigger
 * succeeds or throws.
 */
package com.appsee;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The service that TaskRunner starts for each upload trigger: does the trigger's work off the main thread, one at a time.
 */
public class AppseeBackgroundUploader extends Service {
	/**
	 * Static and single-threaded, so triggers run one at a time in the order they arrived, even
	 * across instances of the service.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		worker.submit(new Runnable() {
			@Override
			public void run() {
				try {
					handleTrigger(intent);
				} catch (Exception e) {
					Logger.logException(e, SessionUploader.decodeString(""));
				} finally {
					// Called in finally with this start's id, so the service stops only once its
					// latest start has been handled, and a trigger that throws still releases it.
					stopSelf(startId);
				}
			}
		});
		// After the system kills the process, it does not recreate the service just to deliver a
		// null Intent.
		return START_NOT_STICKY;
	}

	private void handleTrigger(Intent intent) throws Exception {
		// A null Intent or a missing extra gives -1, which the range check below rejects.
		int ordinal = intent == null ? -1 : intent.getIntExtra("", -1);
		TaskRunner.UploadTrigger[] triggers = TaskRunner.UploadTrigger.values();
		// This guards the values() lookup: an ordinal below 0 or at or past triggers.length is
		// logged and ignored instead of throwing.
		if (ordinal < 0 || ordinal >= triggers.length) {
			AppLog.logFormatted(2, SessionUploader.decodeString(""), ordinal);
			return;
		}
		AppLog.logFormatted(1, SessionUploader.decodeString(""), triggers[ordinal].toString());
		switch (triggers[ordinal]) {
			case UPLOAD_PENDING:
				// The uploader is started only when no session is running; the session manager is
				// restarted either way.
				if (!SessionTracker.getInstance().isActive()) {
					SessionUploader.getInstance().start(false);
				}
				SessionManager.getInstance().restart();
				break;
			case SESSION_END:
				SessionManager.getInstance().stop(intent.getBooleanExtra("", true));
				break;
			case SESSION_TIMEOUT:
				SessionManager.getInstance().stop(true);
				break;
			case UPLOAD_NOW:
				ForegroundMonitor.getInstance().awaitAndCheck();
				break;
			default:
				// IMMEDIATE and FORCED: TaskRunner has already woken the waiting check; nothing more to do here
				break;
		}
	}
}
