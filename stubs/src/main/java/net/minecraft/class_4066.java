// Stand-in for Minecraft: how many particles the player wants, saved by id.
package net.minecraft;

public enum class_4066 {
	field_18197,
	field_18198,
	field_18199;

	public int method_18608() {
		return ordinal();
	}

	public static class_4066 method_18609(int id) {
		return values()[Math.floorMod(id, values().length)];
	}

	/**
	 * Prints the id number here; the game's enum prints its constant name.
	 */
	@Override
	public String toString() {
		return Integer.toString(ordinal());
	}
}
