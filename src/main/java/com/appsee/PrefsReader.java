/*
 * Static access to the app's default SharedPreferences. Config reads go through a cached getAll()
 * snapshot, loaded on first use and replaced by reload(). The pending-session time is instead read
 * and written on the live preferences with commit, so it is never read from a stale snapshot.
 */
package com.appsee;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the app's SharedPreferences (a snapshot taken again on each config load) and keeps the pending-session state there.
 */
class PrefsReader {
	/**
	 * Replaced whole by reload(); each reader gets whichever snapshot was current at the time.
	 */
	private static Map<String, ?> values;

	private static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(AppseeApplication.getApplication());
	}

	public static synchronized void reload() {
		values = getPreferences().getAll();
	}

	private static synchronized Map<String, ?> getValues() {
		// Loaded lazily, so the first read after startup fills the snapshot.
		if (values == null) {
			reload();
		}
		return values;
	}

	/** The stored values that carry the prefix, each under its key */
	public static Map<String, ConfigEntry> readWithPrefix(String prefix) {
		Map<String, ConfigEntry> entries = new HashMap<String, ConfigEntry>();
		for (Map.Entry<String, ?> value : getValues().entrySet()) {
			// Values that are not strings, and strings without the prefix, are skipped.
			if (value.getValue() instanceof String && ((String) value.getValue()).startsWith(prefix)) {
				try {
					// An entry that fails to parse is logged and left out, and the other entries
					// are still returned.
					ConfigEntry entry = ThirdPartyStore.parseEntry((String) value.getValue());
					entry.setName(value.getKey());
					entries.put(value.getKey(), entry);
				} catch (Exception e) {
					Logger.logFormatted(e, SessionUploader.decodeString(""), value.getKey());
				}
			}
		}
		return entries;
	}

	public static Object getTarget() {
		return getValues().get(SessionUploader.decodeString(""));
	}

	public static JSONArray getExtraData() {
		Object stored = getValues().get(SessionUploader.decodeString(""));
		if (stored instanceof String) {
			try {
				return new JSONArray((String) stored);
			} catch (JSONException e) {
				Logger.logException(e, SessionUploader.decodeString(""));
			}
		}
		return null;
	}

	/** A session request is pending until the time stored here */
	public static boolean isPending() {
		// A missing value reads as 0, which is always in the past, so nothing is pending.
		return System.currentTimeMillis() < getPreferences().getLong(SessionUploader.decodeString(""), 0);
	}

	public static void clearPending() {
		// commit writes synchronously, so a following isPending sees the change.
		getPreferences().edit().remove(SessionUploader.decodeString("")).commit();
	}

	public static void scheduleNow() {
		setPendingUntil(System.currentTimeMillis());
	}

	public static void scheduleRetry() {
		// The retry delay is in seconds: for example, 30 makes the request pending until 30,000 ms
		// from now.
		setPendingUntil(System.currentTimeMillis() + RemoteConfig.getInstance().getRetryDelay() * 1000L);
	}

	private static void setPendingUntil(long time) {
		getPreferences().edit().putLong(SessionUploader.decodeString(""), time).commit();
	}
}
