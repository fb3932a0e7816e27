// Stand-in for Minecraft: the six block directions.
package net.minecraft;

public enum class_2350 {
	field_11033("down", 0, -1, 0),
	field_11036("up", 0, 1, 0),
	field_11043("north", 0, 0, -1),
	field_11035("south", 0, 0, 1),
	field_11039("west", -1, 0, 0),
	field_11034("east", 1, 0, 0);

	/**
	 * toString is not overridden, so it gives the constant's name; Minecraft's gives this one.
	 */
	private final String name;
	private final int x;
	private final int y;
	private final int z;

	class_2350(String name, int x, int y, int z) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int method_10148() {
		return x;
	}

	public int method_10164() {
		return y;
	}

	public int method_10165() {
		return z;
	}

	public class_2350 method_10153() {
		return values()[ordinal() ^ 1];
	}

	public static class_2350 method_10168(String name) {
		for (class_2350 direction : values()) {
			if (direction.name.equals(name)) return direction;
		}
		return null;
	}
}
