// Stand-in for Minecraft: the game options and key bindings, read from and written to
// options.txt in the game folder as key:value lines.
package net.minecraft;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public class class_315 {
	public class_304[] field_1839;
	public final class_304[] field_1852 = new class_304[9];
	public boolean field_1842;
	// Anonymous classes are numbered in source order: these two are class_315$1 and $2, so the
	// writer in method_1640 is class_315$3, as in the game.
	private final class_7172<Double> gamma = new class_7172<>("gamma", 0.5D, Double::parseDouble) {
		@Override
		protected Double validate(Double requested) {
			return Math.clamp(requested, 0.0D, 1.0D);
		}
	};
	private final class_7172<Integer> maxFps = new class_7172<>("maxFps", 120, Integer::parseInt) {
		@Override
		protected Integer validate(Integer requested) {
			return Math.clamp(requested, 10, 260);
		}
	};
	private final class_7172<Boolean> enableVsync = new class_7172<>("enableVsync", true, Boolean::parseBoolean);
	/**
	 * Render distance, simulation distance and fov are kept unclamped here, while Minecraft holds
	 * them to their slider ranges.
	 */
	private final class_7172<Integer> renderDistance = new class_7172<>("renderDistance", 12, Integer::parseInt);
	private final class_7172<Integer> simulationDistance = new class_7172<>("simulationDistance", 12, Integer::parseInt);
	private final class_7172<class_4066> particles = new class_7172<>("particles", class_4066.field_18197, text -> class_4066.method_18609(Integer.parseInt(text)));
	private final class_7172<Integer> fov = new class_7172<>("fov", 70, Integer::parseInt);
	private final Path optionsFile;

	public class_315(class_310 client, Path gameDir) {
		this.optionsFile = gameDir.resolve("options.txt");
		List<class_304> keys = new ArrayList<>();
		// Only these bindings are made, fewer than Minecraft's, whose list also holds attack, use,
		// pick block and others.
		String[][] vanilla = {{"key.forward", "W"}, {"key.left", "A"}, {"key.back", "S"}, {"key.right", "D"}, {"key.jump", "SPACE"},
				{"key.sneak", "LEFT_SHIFT"}, {"key.sprint", "LEFT_CONTROL"}, {"key.inventory", "E"}, {"key.drop", "Q"}, {"key.chat", "T"},
				{"key.playerlist", "TAB"}, {"key.command", "SLASH"}, {"key.screenshot", "F2"}, {"key.togglePerspective", "F5"}};
		for (String[] key : vanilla) {
			keys.add(new class_304(key[0], class_3675.class_307.field_1668, class_3675.code(key[1]), "key.categories.misc"));
		}
		for (int i = 0; i < 9; i++) {
			field_1852[i] = new class_304("key.hotbar." + (i + 1), class_3675.class_307.field_1668, GLFW.GLFW_KEY_1 + i, "key.categories.inventory");
			keys.add(field_1852[i]);
		}
		field_1839 = keys.toArray(new class_304[0]);
	}

	public class_7172<Double> method_42473() {
		return gamma;
	}

	public class_7172<Integer> method_42524() {
		return maxFps;
	}

	public class_7172<Boolean> method_42433() {
		return enableVsync;
	}

	public class_7172<Integer> method_42503() {
		return renderDistance;
	}

	public class_7172<Integer> method_42510() {
		return simulationDistance;
	}

	public class_7172<class_4066> method_42475() {
		return particles;
	}

	public class_7172<Integer> method_41808() {
		return fov;
	}

	private void accept(class_5823 visitor) {
		visitor.method_42570("gamma", gamma);
		visitor.method_42570("maxFps", maxFps);
		visitor.method_42570("enableVsync", enableVsync);
		visitor.method_42570("renderDistance", renderDistance);
		visitor.method_42570("simulationDistance", simulationDistance);
		visitor.method_42570("particles", particles);
		visitor.method_42570("fov", fov);
	}

	public Path file() {
		return optionsFile;
	}

	public void method_1640() {
		// No version line is written, unlike Minecraft's options.txt, which starts with one so
		// that old files can be upgraded.
		try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(optionsFile, StandardCharsets.UTF_8))) {
			accept(new class_5823() {
				@Override
				public <T> void method_42570(String key, class_7172<T> option) {
					writer.println(key + ":" + option.method_41753());
				}
			});
			for (class_304 key : field_1839) {
				writer.println("key_" + key.method_1431() + ":" + key.method_1428());
			}
		} catch (IOException e) {
			// Minecraft logs a failed write rather than throwing.
			throw new UncheckedIOException(e);
		}
	}

	public void method_1636() {
		if (!Files.exists(optionsFile)) return;
		Map<String, String> values = new HashMap<>();
		try {
			for (String line : Files.readAllLines(optionsFile, StandardCharsets.UTF_8)) {
				int colon = line.indexOf(':');
				if (colon > 0) values.put(line.substring(0, colon), line.substring(colon + 1));
			}
		} catch (IOException e) {
			// A read failure is thrown here, while Minecraft logs it and keeps the options it had.
			throw new UncheckedIOException(e);
		}
		accept(new class_5823() {
			@Override
			public <T> void method_42570(String key, class_7172<T> option) {
				String value = values.get(key);
				if (value != null) option.parse(value);
			}
		});
		for (class_304 key : field_1839) {
			String bound = values.get("key_" + key.method_1431());
			if (bound != null) key.method_1422(class_3675.method_15981(bound));
		}
		class_304.method_1426();
	}

	/** The option saved under the key, as the options screen shows and sets it. */
	public class_7172<?> option(String key) {
		List<class_7172<?>> found = new ArrayList<>();
		accept(new class_5823() {
			@Override
			public <T> void method_42570(String name, class_7172<T> option) {
				if (name.equals(key)) found.add(option);
			}
		});
		return found.get(0);
	}

	public interface class_5823 {
		<T> void method_42570(String key, class_7172<T> option);
	}
}
