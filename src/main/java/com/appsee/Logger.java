/*
 * Sends error and report messages to the app log at level 2 and, unless the remote log mode is
 * NONE, appends them to the log file. logError is the shared path that logFormatted, logException
 * and logAndThrow reach. Its format strings come from other classes' decoders.
 */
package com.appsee;

import android.util.Log;

class Logger {

	/**
	 * A null message becomes empty, and a throwable's stack trace is folded in via format; the
	 * file is written only when writeToFile is set and the mode is not NONE.
	 */
	public static void logError(Throwable e, String message, boolean writeToFile) {
		String description = message == null ? "" : message;
		if(e != null) {
			description = String.format(FeatureChecker.decodeText(""), description, Log.getStackTraceString(e));
		}
		AppLog.logError(2, description);
		if(writeToFile && RemoteConfig.getInstance().getLogMode() != LogLevel.NONE) {
			AppFileManager.appendLog(String.format(FrameData.decodeText(""), description));
		}
	}

	public static void logFormatted(Throwable e, String description, Object... args) {
		logError(e, String.format(description, args), true);
	}

	/**
	 * The new Exception's message is built from e.toString(), so e must be non-null here.
	 */
	public static void logAndThrow(Throwable e, String message) throws Exception {
		logException(e, message);
		throw new Exception(String.format(FeatureChecker.decodeText(""), e.toString()));
	}

	public static void logException(Throwable e, String message) {
		logError(e, message, true);
	}

	/**
	 * Takes no throwable and always tries the file unless the mode is NONE.
	 */
	public static void logAndReport(String description) {
		AppLog.log(2, description);
		if(RemoteConfig.getInstance().getLogMode() != LogLevel.NONE) {
			AppFileManager.appendLog(String.format(FrameData.decodeText(""), description));
		}
	}

	// XOR-decodes the text from its end, alternating two keys
	public static String decodeText(String text) {
		
		// Walks from the end: the last character uses 0x6f, the one before it uses 0x5d,
		// alternating.
		int o = text.length(), i = o - 1;
		char[] c = new char[o];
		for (i = o - 1; i >= 0;) {
			c[i] = (char) (text.charAt(i) ^ 0x6f);
			i--;
			if (i < 0)
				return new String(c);
			c[i] = (char) (text.charAt(i) ^ 0x5d);
			i--;
		}
		return new String(c);

	}

	/**
	 * In this class only NONE changes behavior, by turning off file output; DEFAULT and DEBUG both
	 * allow it.
	 */
	enum LogLevel {
		NONE, DEFAULT, DEBUG
	}
}
