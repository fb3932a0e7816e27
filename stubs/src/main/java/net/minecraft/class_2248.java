// Stand-in for Minecraft: a block type with its properties, collision shape and states.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class class_2248 {
	private final List<class_2769<?>> properties;
	private final Function<class_2680, class_265> shape;
	private final boolean opaque;
	private final boolean blockEntity;
	private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> states = new HashMap<>();
	private class_2680 defaultState;

	public class_2248(List<class_2769<?>> properties, Function<class_2680, class_265> shape, boolean opaque, boolean blockEntity) {
		this.properties = List.copyOf(properties);
		this.shape = shape;
		this.opaque = opaque;
		this.blockEntity = blockEntity;
		List<Map<class_2769<?>, Comparable<?>>> combinations = new ArrayList<>();
		combinations.add(new LinkedHashMap<>());
		for (class_2769<?> property : properties) {
			List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<class_2769<?>, Comparable<?>> partial : combinations) {
				for (Comparable<?> value : property.method_11898()) {
					Map<class_2769<?>, Comparable<?>> extended = new LinkedHashMap<>(partial);
					extended.put(property, value);
					next.add(extended);
				}
			}
			combinations = next;
		}
		for (Map<class_2769<?>, Comparable<?>> values : combinations) {
			states.put(Map.copyOf(values), new class_2680(this, values));
		}
		this.defaultState = states.get(Map.copyOf(combinations.get(0)));
	}

	public class_2680 method_9564() {
		return defaultState;
	}

	protected void method_9590(class_2680 state) {
		defaultState = state;
	}

	/** Whether the shape fills the whole cell. */
	public static boolean method_9614(class_265 shape) {
		// Sampled at the centres of the 1/16 grid, so a gap off that grid can pass; Minecraft
		// compares the shapes exactly.
		return class_259.isFull(shape);
	}

	List<class_2769<?>> properties() {
		return properties;
	}

	class_265 shape(class_2680 state) {
		return shape.apply(state);
	}

	boolean opaque() {
		return opaque;
	}

	boolean hasBlockEntity() {
		return blockEntity;
	}

	<T extends Comparable<T>> class_2680 stateWith(class_2680 state, class_2769<T> property, T value) {
		if (!state.values.containsKey(property) || !property.method_11898().contains(value)) {
			throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
		}
		Map<class_2769<?>, Comparable<?>> values = new HashMap<>(state.values);
		values.put(property, value);
		return states.get(Map.copyOf(values));
	}

	/** The property of this block with the given name, or null. */
	public class_2769<?> property(String name) {
		for (class_2769<?> property : properties) {
			if (property.method_11899().equals(name)) return property;
		}
		return null;
	}

	String stateString(class_2680 state) {
		// Starts with the bare id, where Minecraft prints the block as Block{id} before the
		// properties.
		StringBuilder text = new StringBuilder(class_7923.field_41175.method_10221(this).toString());
		List<class_2769<?>> sorted = new ArrayList<>(properties);
		sorted.sort(Comparator.comparing(class_2769::method_11899));
		for (int i = 0; i < sorted.size(); i++) {
			text.append(i == 0 ? "[" : ",").append(sorted.get(i).method_11899()).append('=').append(state.values.get(sorted.get(i)));
		}
		return sorted.isEmpty() ? text.toString() : text.append(']').toString();
	}

	@Override
	public String toString() {
		return "Block{" + class_7923.field_41175.method_10221(this) + "}";
	}
}
