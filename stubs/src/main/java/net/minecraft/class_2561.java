// Stand-in for Minecraft: chat and screen text, literal or translated through class_2477.
package net.minecraft;

public class class_2561 {
	private final String literal;
	private final String key;
	private final Object[] args;
	private int color = -1;

	private class_2561(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	public static class_2561 method_43470(String text) {
		return new class_2561(text, null, null);
	}

	public static class_2561 method_43471(String key) {
		return new class_2561(null, key, new Object[0]);
	}

	public static class_2561 method_43469(String key, Object... args) {
		return new class_2561(null, key, args);
	}

	public static class_2561 method_43473() {
		return new class_2561("", null, null);
	}

	public class_2561 method_54663(int color) {
		this.color = color;
		return this;
	}

	public int color() {
		return color;
	}

	public String getString() {
		if (key == null) return literal;
		Object[] shown = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			shown[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
		}
		String pattern = class_2477.method_10517().method_48307(key);
		try {
			// Uses String.format, so any Java specifier works, unlike Minecraft, which accepts
			// only %s and %n$s.
			return String.format(java.util.Locale.ROOT, pattern, shown);
		} catch (java.util.IllegalFormatException e) {
			return pattern;
		}
	}

	@Override
	public String toString() {
		return getString();
	}
}
