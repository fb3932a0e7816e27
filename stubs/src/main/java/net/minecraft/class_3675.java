// Stand-in for Minecraft: keyboard keys, named as GLFW names them, and which keys are held.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

public final class class_3675 {
	private static final Map<Integer, String> NAMES = new HashMap<>();
	private static final Set<Integer> HELD = new HashSet<>();

	static {
		// The key constants are read from GLFW's class file, so GLFW's native library is not loaded.
		try (InputStream in = class_3675.class.getClassLoader().getResourceAsStream("org/lwjgl/glfw/GLFW.class")) {
			new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
				@Override
				public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
					if (name.startsWith("GLFW_KEY_") && !name.equals("GLFW_KEY_LAST") && value instanceof Integer code) {
						NAMES.putIfAbsent(code, name.substring("GLFW_KEY_".length()));
					}
					return null;
				}
			}, ClassReader.SKIP_CODE);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private class_3675() {
	}

	/** The GLFW key code for a name such as LEFT_ALT or F8, or -1. */
	public static int code(String name) {
		for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
			if (entry.getValue().equalsIgnoreCase(name)) return entry.getKey();
		}
		return GLFW.GLFW_KEY_UNKNOWN;
	}

	public static void setHeld(int code, boolean held) {
		if (held) HELD.add(code); else HELD.remove(code);
	}

	public static boolean method_15987(long window, int code) {
		// The window argument is ignored and the answer comes from setHeld, while Minecraft asks
		// GLFW about the window's key.
		return HELD.contains(code);
	}

	public static class_306 method_15981(String translationKey) {
		// Only keyboard keys are searched, so a mouse translation key gives the unknown key, while
		// Minecraft also finds mouse buttons.
		for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
			if (class_307.field_1668.method_1447(entry.getKey()).method_1441().equals(translationKey)) {
				return class_307.field_1668.method_1447(entry.getKey());
			}
		}
		return class_307.field_1668.method_1447(GLFW.GLFW_KEY_UNKNOWN);
	}

	public static final class class_306 {
		private final class_307 type;
		private final int code;

		private class_306(class_307 type, int code) {
			this.type = type;
			this.code = code;
		}

		public int method_1444() {
			return code;
		}

		public class_307 method_1442() {
			return type;
		}

		public String method_1441() {
			String name = NAMES.get(code);
			// Keypad keys come out as kp here, where Minecraft names them keypad.
			return name == null ? "key.keyboard.unknown" : "key.keyboard." + name.toLowerCase(Locale.ROOT).replace('_', '.');
		}

		/** "Left Alt" for LEFT_ALT, "F8" for F8, "Not bound" for no key. */
		public class_2561 method_27445() {
			String name = NAMES.get(code);
			if (name == null) return class_2561.method_43470("Not bound");
			StringBuilder text = new StringBuilder();
			for (String word : name.split("_")) {
				if (!text.isEmpty()) text.append(' ');
				text.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
			}
			return class_2561.method_43470(text.toString());
		}

		@Override
		public String toString() {
			return method_1441();
		}
	}

	public enum class_307 {
		field_1668,
		field_1671;

		private final Map<Integer, class_306> keys = new HashMap<>();

		public class_306 method_1447(int code) {
			return keys.computeIfAbsent(code, key -> new class_306(this, key));
		}
	}
}
