// Stand-in for Minecraft: block state properties carried on an item.
package net.minecraft;

import java.util.Map;

public record class_9275(Map<String, String> properties) {
	/** The state with each carried property that the block has set to its value. */
	public class_2680 method_57415(class_2680 state) {
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			state = with(state, state.method_26204().property(entry.getKey()), entry.getValue());
		}
		return state;
	}

	private static <T extends Comparable<T>> class_2680 with(class_2680 state, class_2769<T> property, String name) {
		T value = property == null ? null : property.method_11900(name);
		return value == null ? state : state.method_11657(property, value);
	}
}
