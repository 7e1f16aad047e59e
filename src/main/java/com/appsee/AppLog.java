/*
 * Sends SDK messages to logcat and, when enabled, to a file through AppFileManager.appendLog,
 * filtered by the global level kept in AppContext.logLevel. Level-0 messages are sampled when a
 * remote flag is set. A separate path copies recent logcat output into a file in the base
 * directory, limited to one second of reading and 1 MiB in total.
 */
package com.appsee;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

class AppLog {

	/**
	 * Set through setFileLogging; when true, every message that passes the filter is also appended
	 * to the log file.
	 */
	private static boolean fileLoggingEnabled;
	/**
	 * Running size of the logcat dump file; seeded from the existing file length and checked
	 * against 1 MiB by writeLine.
	 */
	private static long bytesWritten = 0;

	public static int getLogLevel() {
        return AppContext.logLevel;
    }

	/**
	 * Runs a command and reads its lines until one of these happens: the marker line appears, one
	 * second has passed, the stream ends, or the size cap is hit. The marker includes the current
	 * date and is written to logcat just before reading starts, so reaching it means the dump has
	 * caught up. The time is checked only between lines, so a blocking readLine can run past it.
	 * The file is opened only when a first line arrives, and a header line is written before it.
	 */
	private static void dumpLogcat() throws IOException {
		Process process = Runtime.getRuntime().exec(FrameData.decodeText(""));
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		FileOutputStream os = null;

		String endTerm = String.format(FrameData.decodeText(""), new Date().toString());
		Log.d("", endTerm);
		long t = DeviceInfo.getElapsedRealtime();
		// Reset on each dump; it is replaced by the file's current length once the file is opened.
		bytesWritten = 0;
		try {
			String line;
			while (DeviceInfo.getElapsedRealtime() - t <= 1000 && (line = reader.readLine()) != null) {
				if (line.contains(endTerm))
					break;

				if (os == null) {
					File logcat = AppFileManager.getFile(FrameData.decodeText(""));
					if (logcat.exists()) bytesWritten = logcat.length();
					os = new FileOutputStream(logcat, true);
                    if (!writeLine(os, FrameData.decodeText("")))
                        break;
                }

				if (!writeLine(os, line))
					break;
			}
		} finally {
			if (os != null) {
				os.close();
			}
			reader.close();
			// Destroying the process stops the command from running on after the dump returns.
			process.destroy();
		}
	}

	/**
	 * Adds the stack trace when one is given and prefixes the thread id. Non-errors below level 3
	 * go to Log.d and the rest to Log.e, and the message is also appended to the file if file
	 * logging is on. If any of this throws, the raw message is logged with the trace.
	 */
	private static void logMessage(String message, Exception e, int level, boolean isError) {
		try {

            if (shouldLog(level)) {
                if (message == null)
                    message = "";

                if (e != null)
                    message = String.format(FrameData.decodeText(""), message, Log.getStackTraceString(e));

                message = String.format(FrameData.decodeText(""), Thread.currentThread().getId(), message);

                if (!isError && level < 3)
                    Log.d("", message);
                else
                    Log.e("", message);

                if (fileLoggingEnabled)
                    AppFileManager.appendLog(message);
            }
		}
		catch (Exception e1) {
			String trace;
			try {
				trace = Log.getStackTraceString(e1);
			}
			catch (Exception e2) {
				trace = FrameData.decodeText("");
			}
			Log.e("", String.format(FrameData.decodeText(""), trace, message));
		}
	}

	/**
	 * Levels below AppContext.logLevel are dropped. With the sampling flag set, level 0 passes
	 * only when WindowTracker's update count is a multiple of 5, for example at 0, 5 or 10. If
	 * reading the configuration fails, the method logs the error and allows the message.
	 */
	private static boolean shouldLog(int level) {
		boolean result = false;
		try {
			if (level >= AppContext.logLevel) {
				if (level == 0) {
					boolean diagnosticsEnabled = RemoteConfig.getInstance().getFlagSet().contains(ViewFlags.SAMPLING_FLAG);
					if (!diagnosticsEnabled || diagnosticsEnabled && WindowTracker.getInstance().getUpdateCount() % 5 == 0)
						result = true;
				} else
					result = true;
			}
		} catch (Exception e) {
			Log.e("", String.format(FrameData.decodeText(""), Log.getStackTraceString(e)));
			result = true;
		}
		return result;
	}

	/**
	 * Counts the bytes before writing them; a line that would bring the total to 1048576 bytes or
	 * more is not written and ends the dump. The rejected bytes still add to the count.
	 */
	private static boolean writeLine(FileOutputStream os, String line) throws IOException {
		byte[] bytes = StringUtils.toBytes(String.format(FrameData.decodeText(""), line));
		bytesWritten += bytes.length;
		if (bytesWritten < 1024 * 1024) {
			os.write(bytes);
			return true;
		}
		return false;
	}

    /**
     * Filters before formatting, so dropped messages are never formatted.
     */
    public static void logFormatted(int level, String message, Object... formatParams) {
		if (shouldLog(level))
			logMessage(String.format(message, formatParams), null, level, false);
	}

	/**
	 * Runs only when the remote logcat flag is set; failures are reported, not thrown.
	 */
	public static void startLogcatDump() {
        if (RemoteConfig.getInstance().getFlagSet().contains(ViewFlags.LOGCAT_FLAG)) {
            try {
                dumpLogcat();
            } catch (Exception e) {
                Logger.logException(e, FrameData.decodeText(""));
            }
        }
	}

    public static void setLogLevel(int logLevel) {
        AppContext.logLevel = logLevel;
    }

    /**
     * Messages that pass the filter go to Log.e at any level.
     */
    public static void logError(int level, String message) {
		logMessage(message, null, level, true);
	}

	public static void setFileLogging(boolean fileLoggingEnabled) {
		AppLog.fileLoggingEnabled = fileLoggingEnabled;
	}

    public static void log(int level, String message) {
		logMessage(message, null, level, false);
	}

    public static void log(int level, String message, Object... formatParams) {
		logFormatted(level, message, formatParams);
	}
}
