/*
 * Sends stored session files and fetches the session's config through one transport, chosen once
 * in the private constructor of a lazily created singleton. uploadCurrent fetches the config,
 * loads it and begins the session, in that order. start uploads every listed file unless paused.
 * Each file is compressed, sent in buffer-sized chunks with its offset and total length, and
 * deleted only after its last chunk.
 */
package com.appsee;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Sends the stored session files and asks the server for the session's config, through one transport.
 */
class SessionUploader {
	private static SessionUploader instance;
	private final HttpReporter transport;

	private SessionUploader() {
		HttpReporter sender;
		try {
			// If constructing UploadSender throws UnsupportedOperationException, HttpReporter is
			// used instead; transport is final and never changes afterwards.
			sender = new UploadSender();
		} catch (UnsupportedOperationException e) {
			sender = new HttpReporter();
		}
		transport = sender;
	}

	public static synchronized SessionUploader getInstance() {
		if (instance == null) {
			instance = new SessionUploader();
		}
		return instance;
	}

	public void cancel() {
		transport.cancel();
	}

	/** Posts the device payload, loads the answer as the config and begins the session */
	public void uploadCurrent() {
		try {
			JSONObject config = transport.fetchConfig(AppContext.sdkVersion);
			RemoteConfig.getInstance().load(config);
			SessionManager.getInstance().begin();
		} catch (Exception e) {
			// A failure in fetch, load or begin is logged here, so begin runs only after a config
			// has loaded.
			Logger.logException(e, decodeString(""));
		}
	}

	/** Sends every stored file; a paused (crashed) session leaves them for the next start's pending upload */
	public void start(boolean paused) {
		if (paused) {
			AppLog.log(1, decodeString(""));
			return;
		}
		try {
			List<File> files = AppFileManager.listFiles();
			for (File file : files) {
				// An exception from one file ends the loop, so the remaining files stay unsent.
				sendFile(file);
			}
		} catch (Exception e) {
			Logger.logException(e, decodeString(""));
		}
	}

	private void sendFile(File file) throws Exception {
		File zip = AppFileManager.compressFile(file);
		if (zip == null) {
			return;
		}
		// A null result from compressFile skips the file; when a different file comes back, the
		// original is deleted before any upload.
		if (zip != file) {
			AppFileManager.deleteRecursive(file);
		}
		byte[] buffer = AppFileManager.getBuffer();
		long length = zip.length();
		long offset = 0;
		while (offset < length) {
			// Example: a zip of 250 bytes and a 100-byte buffer give chunks at offsets 0, 100 and
			// 200. A read of zero or less returns and keeps the zip.
			int read = AppFileManager.readFromOffset(zip, offset, buffer);
			if (read <= 0) {
				return;
			}
			transport.uploadFile(buffer, read, zip.getName(), zip.getName(), offset, length);
			offset += read;
		}
		AppLog.logFormatted(1, decodeString(""), zip.getName());
		AppFileManager.deleteRecursive(zip);
	}

	// String helper: hands its argument back unchanged
	static String decodeString(String text) {
		return text;
	}
}
