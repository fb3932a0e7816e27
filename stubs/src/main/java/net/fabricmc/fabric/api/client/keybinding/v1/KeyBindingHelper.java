// Stand-in for Fabric API: adds a mod's key binding to the game's options.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.Arrays;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
	private KeyBindingHelper() {
	}

	/**
	 * This stub appends to the live options at once; Fabric API queues bindings until the options
	 * are built.
	 */
	public static class_304 registerKeyBinding(class_304 binding) {
		class_315 options = class_310.method_1551().field_1690;
		for (class_304 existing : options.field_1839) {
			if (existing.method_1431().equals(binding.method_1431())) {
				throw new IllegalArgumentException("Attempted to register two key bindings with equal ID: " + binding.method_1431() + "!");
			}
		}
		class_304[] keys = Arrays.copyOf(options.field_1839, options.field_1839.length + 1);
		keys[keys.length - 1] = binding;
		options.field_1839 = keys;
		return binding;
	}

	public static class_3675.class_306 getBoundKeyOf(class_304 binding) {
		return binding.boundKey();
	}
}
