// Stand-in for Minecraft: a registry of ids and values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
	private final Map<class_2960, T> byId = new LinkedHashMap<>();
	private final Map<T, class_2960> ids = new java.util.IdentityHashMap<>();

	public <V extends T> V register(String id, V value) {
		class_2960 key = class_2960.method_60654(id);
		byId.put(key, value);
		ids.put(value, key);
		return value;
	}

	public class_2960 method_10221(T value) {
		return ids.get(value);
	}

	/** The value with this id, or null. */
	public T method_10223(class_2960 id) {
		return byId.get(id);
	}
}
