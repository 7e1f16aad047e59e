/*
 * Converts org.json trees into plain Java maps and lists recursively, and serializes collections
 * of JsonSerializable elements into a JSONArray.
 */
package com.appsee;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonConverter {


	/**
	 * Nested arrays become lists and nested objects become maps; other values, including
	 * JSONObject.NULL, are stored unchanged.
	 */
	public static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();

		Iterator<String> keysItr = object.keys();
		while(keysItr.hasNext()) {
			String key = keysItr.next();
			Object value = object.get(key);

			if(value instanceof JSONArray) {
				value = toList((JSONArray) value);
			} else if(value instanceof JSONObject) {
				value = toMap((JSONObject) value);
			}
			map.put(key, value);
		}
		return map;
	}

	/**
	 * A null array yields an empty list; the cast to T is unchecked, so a wrong T fails only when
	 * the caller reads an element.
	 */
	public static <T> List<T> toList(JSONArray array) throws JSONException {
		List<T> list = null;
		if(array == null) {
			list = new ArrayList<T>();
		} else {
			list = new ArrayList<T>(array.length());

			for(int i = 0; i < array.length(); i++) {
				Object value = array.get(i);
				if(value instanceof JSONArray) {
					value = toList((JSONArray) value);
				} else if(value instanceof JSONObject) {
					value = toMap((JSONObject) value);
				}
				list.add((T) value);
			}
		}

		return list;
	}

	/**
	 * Iterates while holding the collection's monitor, so writers that lock the same collection
	 * cannot change it mid-loop.
	 */
	public static <T extends JsonSerializable> JSONArray toJsonArray(Collection<T> list) throws JSONException {

		JSONArray json = new JSONArray();
		synchronized(list) {
			for(T element : list) {
				json.put(element.toJson());
			}
		}
		return json;
	}

}
