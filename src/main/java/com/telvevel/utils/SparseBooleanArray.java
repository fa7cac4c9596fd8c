/*
 * A HashMap of Integer to Boolean whose get takes a default for missing keys.
 */
package com.telvevel.utils;

import java.util.HashMap;

public class SparseBooleanArray extends HashMap<Integer, Boolean> {

	public Boolean get(Object key, Boolean valueIfNotFound) {
		// A key stored with a null value also yields the default.
		return (get(key) == null ? valueIfNotFound : get(key));
	}
	
}
