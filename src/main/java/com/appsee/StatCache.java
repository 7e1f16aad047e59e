/*
 * Process-wide singleton map from a category name to a Stopwatch. getOrCreate hands out one shared
 * Stopwatch per category, and resetCache can swap in an empty map. toJson turns a map into JSON of
 * category averages.
 */
package com.appsee;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class StatCache
{
	private static StatCache instance;
	private HashMap<String, Stopwatch> cache;
	
	private StatCache ()
	{
		cache = new HashMap<String, Stopwatch> ();
	}
	
	public synchronized void clear ()
	{
		cache.clear ();
	}
	
	public static synchronized StatCache getInstance ()
	{
		if (instance == null)
		{
			instance = new StatCache ();
		}
		return instance;
	}
	
	public static JSONObject toJson (final HashMap<String, Stopwatch> cache) throws JSONException
	{
		final JSONObject categories = new JSONObject ();
		for (final Map.Entry<String, Stopwatch> category : cache.entrySet ())
		{
			// Categories with a negative getAverage produce no key in the JSON.
			final int average = category.getValue ().getAverage ();
			if (average >= 0)
			{
				categories.put (category.getKey (), average);
			}
		}
		return categories;
	}
	
	public HashMap<String, Stopwatch> resetCache (final boolean flush)
	{
		// Without flush, the live map itself is returned and keeps changing. With flush, the
		// caller gets the old map while later getOrCreate calls fill a new one.
		final HashMap<String, Stopwatch> currentCache = this.cache;
		if (flush)
		{
			synchronized (this)
			{
				cache = new HashMap<String, Stopwatch> ();
			}
		}
		return currentCache;
	}
	
	public Stopwatch getOrCreate (final String category)
	{
		final Stopwatch stopwatch;
		synchronized (this)
		{
			Stopwatch counter = cache.get (category);
			if (counter == null)
			{
				counter = new Stopwatch (category);
				cache.put (category, counter);
			}
			stopwatch = counter;
		}
		return stopwatch;
	}
}
