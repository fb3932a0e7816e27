// Stand-in for Minecraft: a key binding, pressed while its key is held and counting presses
// until they are read.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
	private static final List<class_304> ALL = new ArrayList<>();
	private static final Map<class_3675.class_306, class_304> BY_KEY = new HashMap<>();
	private final String translationKey;
	private final class_3675.class_306 defaultKey;
	private class_3675.class_306 boundKey;
	private boolean pressed;
	private int timesPressed;

	/**
	 * The category argument is ignored and not kept, unlike Minecraft, where each binding keeps
	 * its category.
	 */
	public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
		this.translationKey = translationKey;
		this.defaultKey = type.method_1447(code);
		this.boundKey = defaultKey;
		ALL.add(this);
		method_1426();
	}

	public static void method_1420(class_3675.class_306 key) {
		class_304 binding = BY_KEY.get(key);
		if (binding != null) binding.timesPressed++;
	}

	public static void method_1416(class_3675.class_306 key, boolean pressed) {
		class_304 binding = BY_KEY.get(key);
		if (binding != null) binding.pressed = pressed;
	}

	/** Reads every binding's key from the keyboard again. */
	public static void method_1424() {
		for (class_304 binding : ALL) {
			binding.pressed = !binding.method_1415() && class_3675.method_15987(0L, binding.boundKey.method_1444());
		}
	}

	public static void method_1437() {
		for (class_304 binding : ALL) {
			binding.pressed = false;
			binding.timesPressed = 0;
		}
	}

	public static void method_1426() {
		BY_KEY.clear();
		for (class_304 binding : ALL) {
			if (!binding.method_1415()) BY_KEY.put(binding.boundKey, binding);
		}
	}

	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	public boolean method_1434() {
		return pressed;
	}

	public boolean method_1415() {
		return boundKey.method_1444() == -1;
	}

	public class_3675.class_306 method_1429() {
		return defaultKey;
	}

	public class_3675.class_306 boundKey() {
		return boundKey;
	}

	public void method_1422(class_3675.class_306 key) {
		this.boundKey = key;
	}

	public boolean method_1417(int keyCode, int scanCode) {
		// The scan code is ignored, so key code -1 always gives false, while Minecraft then
		// matches the binding by scan code instead.
		return keyCode != -1 && boundKey.method_1442() == class_3675.class_307.field_1668 && boundKey.method_1444() == keyCode;
	}

	public String method_1431() {
		return translationKey;
	}

	public String method_1428() {
		return boundKey.method_1441();
	}

	public class_2561 method_16007() {
		return boundKey.method_27445();
	}
}
