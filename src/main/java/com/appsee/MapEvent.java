/*
 * Represents a named event with a timestamp, an optional secondary time and a map of properties,
 * and converts it to JSON. The timestamp is not taken by the constructor and stays 0 until
 * setTimestamp is called. The secondary time is written only once it differs from -1.
 */
package com.appsee;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class MapEvent implements JsonSerializable
{
	/**
	 * -1 marks the secondary time as unset, so a real value of -1 is never written.
	 */
	private final long unsetTime = -1;
	private String name;
	private long timestamp;
	private Map<String, Object> properties;
	private long secondaryTime = unsetTime;

	public MapEvent(String name, Map<String, Object> properties)
	{
		this.name = name;
		this.properties = properties;
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject jEvent = new JSONObject();
		jEvent.put(ObjectPool.xorDecode(""), getName());
		jEvent.put(ThirdPartyStore.xorDecode(""), getTimestamp());
		if (secondaryTime != unsetTime)
			jEvent.put(ObjectPool.xorDecode(""), secondaryTime);

		// A null or empty property map leaves the properties key out.
		if (properties != null && !properties.isEmpty())
		{
			JSONObject jProperties = new JSONObject();
			// Copies entries one by one into a nested object; a null value drops that key, as
			// JSONObject.put does.
			for (Map.Entry<String, Object> property : properties.entrySet())
			{
				jProperties.put(property.getKey(), property.getValue());
			}
			jEvent.put(ThirdPartyStore.xorDecode(""), jProperties);
		}

		return jEvent;
	}

	public void setSecondaryTime(long time)
	{
		secondaryTime = time;
	}

	public Map<String, Object> getProperties()
	{
		return properties;
	}

	public String getName()
	{
		return name;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
}
