// Stand-in for Minecraft: a named-value block state property (facing, half, type, ...).
package net.minecraft;

import java.util.List;

/**
 * Values are strings, not enums as in Minecraft.
 */
public final class class_2754 extends class_2769<String> {
	private class_2754(String name, List<String> values) {
		super(name, values);
	}

	public static class_2754 method_11850(String name, String... values) {
		return new class_2754(name, List.of(values));
	}
}
