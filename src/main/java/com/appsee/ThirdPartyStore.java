/*
 * Holds a process-wide map of ConfigEntry objects, filled from PrefsReader.readWithPrefix for a
 * fixed prefix and reached through the instance that getInstance creates lazily. loadEntries
 * merges the stored entries into the current map, reset clears and reloads it, and takeEntries
 * hands the current map to the caller, optionally replacing it with a freshly loaded one.
 * parseEntry turns one stored string into a ConfigEntry.
 */
package com.appsee;

import java.util.HashMap;

/**
 * Singleton cache of the entries stored under the "Appsee_3p" prefix
 * 
 */
class ThirdPartyStore
{
	private HashMap<String, ConfigEntry> entries = new HashMap<String, ConfigEntry>();

	private static ThirdPartyStore instance;

	public static synchronized ThirdPartyStore getInstance()
	{
		if (instance == null)
			instance = new ThirdPartyStore();
		return instance;
	}

	private ThirdPartyStore()
	{
	}

	public void loadEntries()
	{
		synchronized (this)
		{
			// putAll overwrites entries with the same key and keeps any keys that the read does
			// not return.
			entries.putAll(PrefsReader.readWithPrefix("Appsee_3p"));
		}
	}

	public HashMap<String, ConfigEntry> takeEntries(boolean reload)
	{
		// The caller gets the old map object. With reload true the store then works on a new map,
		// so the caller's map stops changing; with reload false the caller shares the live map.
		HashMap<String, ConfigEntry> taken = entries;
		if (reload)
		{
			// Swap in a fresh map
			synchronized (this)
			{
				entries = new HashMap<String, ConfigEntry>();
				// loadEntries locks this again, which is fine because Java monitors are reentrant.
				loadEntries();
			}
		}
		return taken;
	}

	public void reset()
	{
		synchronized (this)
		{
			entries.clear();
			loadEntries();
		}
	}

	public static ConfigEntry parseEntry(String entry)
	{
		ConfigEntry configEntry = new ConfigEntry();
		// skip "Appsee_3p"
		String savedVal = entry.substring("Appsee_3p".length() + 1);
		// The expected layout is prefix, one more character, value, separator and flag section;
		// lastIndexOf keeps separators inside the value, and a missing separator gives -1, so
		// substring throws.
		int pos = savedVal.lastIndexOf(FeatureChecker.decodeText(""));
		configEntry.setValue(savedVal.substring(0, pos));
		savedVal = savedVal.substring(pos + 1);
		// In a flag section such as x1x0, character 1 sets required to true and character 3 leaves
		// enabled false.
		configEntry.setRequired(savedVal.charAt(1) == '1');
		configEntry.setEnabled(savedVal.charAt(3) == '1');
		return configEntry;
	}

	/**
	 * Same alternating XOR scheme, with 0x7C for the last character and 0x7A for the one before
	 * it.
	 */
	public static String xorDecode(String str)
	{
		int len = str.length();
		char[] ret = new char[len];
		for (int i = len - 1; i >= 0; i--)
		{
			ret[i] = (char) (str.charAt(i) ^ 0x7C);
			i--;
			if (i < 0)
				break;
			ret[i] = (char) (str.charAt(i) ^ 0x7A);
		}
		return new String(ret);
	}
}
