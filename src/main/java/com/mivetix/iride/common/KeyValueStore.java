/*
 * Map from string keys to values, with a separate defaults map consulted on read; keys records
 * each key once, in first-insertion order.
 */
package com.mivetix.iride.common;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A wrapper for a HashMap which adds default values.
 */
public final class KeyValueStore {

	private HashMap values = new HashMap();

	private HashMap defaults = new HashMap();

	private ArrayList keys = new ArrayList();

	public void put(String key, Object value) {
		if (values.get(key) == null) {
			this.values.remove(key);
		}

		// add the key to the list if we don't already have it
		if (this.keys.indexOf(key) == -1) {
			this.keys.add(key);
		}

		this.values.put(key, value);
	}

	public Object get(String key) {
		Object value = this.values.get(key);

		// An empty string counts as missing: after put("a", ""), get("a") returns the default for
		// "a" if there is one, otherwise "".
		if (value == null || (value instanceof String && ((String) value).isEmpty())) {
			Object defaultValue = this.defaults.get(key);
			if (defaultValue != null) {
				value = defaultValue;
			}
		}

		return value;
	}
}
