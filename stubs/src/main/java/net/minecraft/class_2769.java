// Stand-in for Minecraft: a block state property with its values in declared order.
package net.minecraft;

import java.util.List;

public class class_2769<T extends Comparable<T>> {
	private final String name;
	private final List<T> values;

	protected class_2769(String name, List<T> values) {
		this.name = name;
		this.values = List.copyOf(values);
	}

	public String method_11899() {
		return name;
	}

	public List<T> method_11898() {
		return values;
	}

	public String method_11901(T value) {
		return String.valueOf(value);
	}

	/** Parses a value's name, or null when the property has no such value. */
	public T method_11900(String text) {
		// Gives null for an unknown name; Minecraft's parse returns an Optional.
		for (T value : values) {
			if (method_11901(value).equals(text)) return value;
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
