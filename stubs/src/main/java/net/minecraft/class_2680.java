// Stand-in for Minecraft: one state of a block. States are interned by their block, so equal
// states are the same object.
package net.minecraft;

import java.util.Collection;
import java.util.Map;

public final class class_2680 {
	private final class_2248 block;
	final Map<class_2769<?>, Comparable<?>> values;

	class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
		this.block = block;
		this.values = Map.copyOf(values);
	}

	public class_2248 method_26204() {
		return block;
	}

	public Collection<class_2769<?>> method_28501() {
		return block.properties();
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
		T value = (T) values.get(property);
		if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
		return value;
	}

	public <T extends Comparable<T>> class_2680 method_11657(class_2769<T> property, T value) {
		return block.stateWith(this, property, value);
	}

	public <T extends Comparable<T>> class_2680 method_28493(class_2769<T> property) {
		java.util.List<T> all = property.method_11898();
		return method_11657(property, all.get((all.indexOf(method_11654(property)) + 1) % all.size()));
	}

	public boolean method_27852(class_2248 other) {
		return block == other;
	}

	public boolean method_26215() {
		return block == class_2246.field_10124;
	}

	public boolean method_31709() {
		return block.hasBlockEntity();
	}

	public class_265 method_26220(class_1922 world, class_2338 pos) {
		// World and position are ignored; the shape comes from the state alone.
		return block.shape(this);
	}

	/** True for blocks that fill their cell and let no light or sight through. */
	public boolean method_26216() {
		return block.opaque() && class_259.isFull(block.shape(this));
	}

	@Override
	public String toString() {
		return block.stateString(this);
	}
}
