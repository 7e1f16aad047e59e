/*
 * Describes a named event with an on/off flag, a kind, a start time and an optional secondary
 * time, and serializes it through toJson. The kind is written by ordinal, and the secondary time
 * only after it has been changed from its -1 default.
 */
package com.appsee;

import org.json.JSONException;
import org.json.JSONObject;

class NamedEvent implements JsonSerializable
{
	private String name;
	private boolean enabled;
	private long startTime;
	private EventKind kind;
	private final long unsetId = -1;
	/**
	 * Starts at -1, which toJson treats as unset, so a secondary time of exactly -1 is never
	 * emitted.
	 */
	private long secondaryTime = unsetId;

	public NamedEvent(String name, long startTime, boolean enabled, EventKind kind)
	{
		this.name = name;
		this.startTime = startTime;
		this.enabled = enabled;
		this.kind = kind;
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject jEvent = new JSONObject();
		jEvent.put(Stopwatch.xorDecode(""), name);
		jEvent.put(ObjectPool.xorDecode(""), enabled);
		// Ordinal encoding ties the output to the declaration order of EventKind.
		jEvent.put(Stopwatch.xorDecode(""), kind.ordinal());
		jEvent.put(ObjectPool.xorDecode(""), startTime);
		if (secondaryTime != unsetId)
			jEvent.put(Stopwatch.xorDecode(""), secondaryTime);
		return jEvent;
	}

	public EventKind getKind()
	{
		return kind;
	}

	public void setSecondaryTime(long secondaryTime)
	{
		this.secondaryTime = secondaryTime;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public String getName()
	{
		return name;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}
}
