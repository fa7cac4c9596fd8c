/*
 * A HashMap keyed by Integer with a largest-key query and a lookup that falls back to a default.
 */
package com.telvevel.utils;

import java.util.HashMap;
import java.util.Map;

public class SparseArray<T> extends HashMap<Integer, T> {
	
	public Integer largestKey() {
		// Starts at 0, so an empty map or one with only negative keys yields 0; keys {3, 7} yield
		// 7.
		int largestKey = 0;
		for (Map.Entry<Integer,T> entry : entrySet()) {
			if (entry.getKey() > largestKey)
				largestKey = entry.getKey();
		}
		return largestKey;
	}
	
	public T get(Integer key, T valueIfKeyNotFound) {
		// containsKey is checked so a key mapped to null returns null, not the default.
		if (containsKey(key)) 
			return super.get(key);
		return valueIfKeyNotFound;
	}
	
	
}
