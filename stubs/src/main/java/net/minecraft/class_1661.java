// Stand-in for Minecraft: the player's inventory; slots 0..8 are the hotbar.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
	private final class_1799[] main = new class_1799[36];
	public int field_7545;

	public class_1661() {
		Arrays.fill(main, class_1799.field_8037);
	}

	public class_1799 method_5438(int slot) {
		return main[slot];
	}

	public void method_5447(int slot, class_1799 stack) {
		main[slot] = stack;
	}

	public class_1799 method_7391() {
		// No hotbar check, unlike Minecraft, which gives empty outside 0..8.
		return main[field_7545];
	}
}
