// Stand-in for the game's window, keyboard, mouse and server: reads session lines (see README.md)
// and calls the stand-in client's own methods for each, as the game's loop would.
package standin.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import com.mojang.brigadier.tree.LiteralCommandNode;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1685;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_1934;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_7172;
import net.minecraft.class_7923;
import net.minecraft.class_9275;
import net.minecraft.class_9334;

import standin.loader.StandInLoader;

import org.lwjgl.glfw.GLFW;

public final class Session implements Function<String, String> {
	private final class_310 client;

	private Session() throws IOException {
		Files.createDirectories(FabricLoader.getInstance().getGameDir());
		client = new class_310(FabricLoader.getInstance().getGameDir());
		StandInLoader.runEntrypoints(Session.class.getClassLoader());
		client.finishStartup();
	}

	/** Starts a client with the mod loaded, in the game folder that FabricLoader names. */
	public static Session start() throws IOException {
		return new Session();
	}

	public static void main(String[] args) throws IOException {
		Session session = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			try {
				String out = session.apply(line);
				if (!out.isEmpty()) System.out.println(out);
			} catch (RuntimeException e) {
				System.out.println("error: " + line + ": " + e);
			}
			System.out.flush();
		}
	}

	/** Runs the given lines and returns what they printed. */
	@Override
	public String apply(String lines) {
		List<String> out = new ArrayList<>();
		for (String line : lines.split("\n")) {
			int comment = line.indexOf('#');
			String[] words = (comment < 0 ? line : line.substring(0, comment)).trim().split("\\s+");
			if (words[0].isEmpty()) continue;
			try {
				run(words, out);
			} catch (IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		}
		return String.join("\n", out);
	}

	private void run(String[] w, List<String> out) throws IOException {
		switch (w[0]) {
			case "block" -> client.field_1687.method_8501(pos(w, 1), state(w[4]));
			case "light" -> client.field_1687.setLight(pos(w, 1), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
			case "player" -> client.field_1724.method_5814(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
			case "look" -> look(w);
			case "hold" -> client.field_1724.method_31548().method_5447(client.field_1724.method_31548().field_7545, stack(w, 1));
			case "hotbar" -> {
				if (w.length == 1) hotbar(out);
				else client.field_1724.method_31548().method_5447(Integer.parseInt(w[1]) - 1, stack(w, 2));
			}
			case "gamemode" -> client.field_1761.method_2907(class_1934.method_8378(w[1]));
			case "fly" -> client.field_1724.method_31549().field_7478 = w[1].equals("on");
			case "grant" -> {
				for (int i = 1; i < w.length; i++) client.field_1724.field_3944.method_2886().getRoot().addChild(new LiteralCommandNode<>(w[i]));
			}
			case "entity" -> entity(w);
			case "particle" -> {
				int count = w.length > 5 ? Integer.parseInt(w[5]) : 1;
				for (int i = 0; i < count; i++) {
					if (!client.field_1713.spawn(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]))) {
						throw new IllegalArgumentException("unknown particle " + w[1]);
					}
				}
			}
			case "join" -> client.joinWorld();
			case "disconnect" -> client.method_18096(null, false);
			case "key" -> key(w);
			case "mouse" -> client.mouseMove(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
			case "click" -> {
				int button = w.length > 3 ? Integer.parseInt(w[3]) : 0;
				client.mouseMove(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
				client.mouseButton(button, true);
				client.mouseButton(button, false);
			}
			case "drag" -> {
				if (!client.mouseDown()) client.mouseButton(0, true);
				client.mouseMove(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
			}
			case "release" -> {
				client.mouseMove(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
				client.mouseButton(0, false);
			}
			case "scroll" -> {
				client.mouseMove(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
				client.mouseScroll(Double.parseDouble(w[3]));
			}
			case "type" -> {
				for (char chr : String.join(" ", java.util.Arrays.copyOfRange(w, 1, w.length)).toCharArray()) client.charTyped(chr);
			}
			// With no millis given, the steps run back to back, while the game's loop spaces ticks
			// 50 ms apart, twenty a second.
			case "tick" -> paced(count(w, 1), w.length > 2 ? Long.parseLong(w[2]) : 0L, client::method_1574);
			case "frame" -> paced(count(w, 1), w.length > 2 ? Long.parseLong(w[2]) : 0L, () -> client.method_1523(true));
			case "window" -> window(w);
			case "screen" -> screen(out);
			case "hud" -> hud(out);
			case "fov" -> out.add(String.format(Locale.ROOT, "fov %.1f", client.field_1773.lastFov()));
			case "outlines" -> outlines(out);
			case "particles" -> out.add(client.field_1713.describe());
			case "entities" -> out.add("entities drawn " + client.field_1773.entitiesDrawn() + " skipped " + client.field_1773.entitiesSkipped());
			case "sent" -> {
				List<String> sent = client.field_1724 == null ? List.of() : client.field_1724.field_3944.drainSent();
				out.add(sent.isEmpty() ? "sent nothing" : "sent " + String.join("\nsent ", sent));
			}
			case "option" -> {
				class_7172<?> option = client.field_1690.option(w[1]);
				if (w.length > 2) option.parse(w[2]);
				out.add(option.toString());
			}
			case "options" -> {
				client.field_1690.method_1640();
				out.addAll(Files.readAllLines(client.field_1690.file(), StandardCharsets.UTF_8));
			}
			default -> throw new IllegalArgumentException("unknown line " + w[0]);
		}
	}

	private static int count(String[] w, int index) {
		return w.length > index ? Integer.parseInt(w[index]) : 1;
	}

	private static class_2338 pos(String[] w, int index) {
		return new class_2338(Integer.parseInt(w[index]), Integer.parseInt(w[index + 1]), Integer.parseInt(w[index + 2]));
	}

	/** Reads "minecraft:oak_slab[type=top]" into a block state. */
	private static class_2680 state(String text) {
		int bracket = text.indexOf('[');
		class_2248 block = class_7923.field_41175.method_10223(class_2960.method_60654(bracket < 0 ? text : text.substring(0, bracket)));
		if (block == null) throw new IllegalArgumentException("unknown block " + text);
		return bracket < 0 ? block.method_9564() : new class_9275(properties(text)).method_57415(block.method_9564());
	}

	private static Map<String, String> properties(String text) {
		Map<String, String> properties = new LinkedHashMap<>();
		int bracket = text.indexOf('[');
		if (bracket < 0) return properties;
		for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
			String[] parts = pair.split("=", 2);
			properties.put(parts[0], parts[1]);
		}
		return properties;
	}

	/** Reads "ITEM [COUNT]"; ITEM may carry block state properties in brackets, or be "empty". */
	private static class_1799 stack(String[] w, int index) {
		if (w[index].equals("empty")) return class_1799.field_8037;
		String id = w[index].contains("[") ? w[index].substring(0, w[index].indexOf('[')) : w[index];
		class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(id));
		if (item == null) throw new IllegalArgumentException("unknown item " + id);
		class_1799 stack = new class_1799(item, w.length > index + 1 ? Integer.parseInt(w[index + 1]) : 1);
		if (w[index].contains("[")) stack.method_57379(class_9334.field_49623, new class_9275(properties(w[index])));
		return stack;
	}

	/** Aims at a block face: the crosshair hits it and the player turns to its centre. */
	private void look(String[] w) {
		if (w[1].equals("none")) {
			client.field_1765 = class_3965.method_17778(new class_243(0, 0, 0), class_2350.field_11036, class_2338.field_10980);
			return;
		}
		class_2338 pos = pos(w, 1);
		class_2350 side = class_2350.method_10168(w[4].toLowerCase(Locale.ROOT));
		class_243 center = class_243.method_24953(pos);
		class_243 hit = new class_243(center.field_1352 + side.method_10148() * 0.5, center.field_1351 + side.method_10164() * 0.5, center.field_1350 + side.method_10165() * 0.5);
		// The crosshair target is set directly here, where the game finds it each frame by a
		// raycast from the camera.
		client.field_1765 = new class_3965(hit, side, pos, false);
		double dx = hit.field_1352 - client.field_1724.method_23317();
		double dy = hit.field_1351 - (client.field_1724.method_23318() + client.field_1724.method_5751());
		double dz = hit.field_1350 - client.field_1724.method_23321();
		client.field_1724.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
		client.field_1724.method_36457((float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
	}

	private void entity(String[] w) {
		class_1297 entity = w[1].equals("minecraft:trident") ? new class_1685(client.field_1687) : new class_1297(w[1], client.field_1687, 0.6F, 1.95F);
		entity.method_5814(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
		client.field_1687.method_18112().add(entity);
	}

	private void key(String[] w) {
		int code = class_3675.code(w[1]);
		if (code == GLFW.GLFW_KEY_UNKNOWN) throw new IllegalArgumentException("unknown key " + w[1]);
		switch (w[2]) {
			// A held key gets a single press event; GLFW would also send GLFW_REPEAT events for as
			// long as the key stays down.
			case "down" -> client.onKey(code, GLFW.GLFW_PRESS);
			case "up" -> client.onKey(code, GLFW.GLFW_RELEASE);
			case "press" -> {
				client.onKey(code, GLFW.GLFW_PRESS);
				client.onKey(code, GLFW.GLFW_RELEASE);
			}
			default -> throw new IllegalArgumentException("key " + w[1] + " down|up|press");
		}
	}

	/** Runs the step count times, at least millis apart, as the game's loop paces ticks and frames. */
	private static void paced(int count, long millis, Runnable step) {
		for (int i = 0; i < count; i++) {
			long start = System.nanoTime();
			step.run();
			long left = millis * 1_000_000L - (System.nanoTime() - start);
			if (left > 0) {
				try {
					Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	private void window(String[] w) {
		switch (w[1]) {
			case "focused" -> client.method_22683().setFocused(true);
			case "unfocused" -> client.method_22683().setFocused(false);
			case "iconified" -> client.method_22683().setIconified(true);
			case "restored" -> client.method_22683().setIconified(false);
			default -> {
				client.method_22683().resize(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				if (client.field_1755 != null) client.method_1507(client.field_1755);
			}
		}
	}

	private class_332 context() {
		return new class_332(client.method_22683().method_4486(), client.method_22683().method_4502());
	}

	private void screen(List<String> out) {
		class_437 screen = client.field_1755;
		if (screen == null) {
			out.add("screen none");
			return;
		}
		class_332 context = context();
		screen.method_25394(context, client.mouseX(), client.mouseY(), 1.0F);
		out.add("screen " + screen.method_25440().getString());
		for (String text : context.drawn()) out.add("  text " + text);
		for (class_364 child : screen.method_25396()) {
			if (child instanceof class_339 widget) {
				out.add("  widget \"" + widget.method_25369().getString().replace("\n", " / ") + "\" @" + widget.method_46426() + "," + widget.method_46427()
						+ " " + widget.method_25368() + "x" + widget.method_25364() + (widget.field_22763 ? " active" : " inactive")
						+ (widget.method_25370() ? " focused" : ""));
			}
		}
	}

	private void hud(List<String> out) {
		class_332 context = context();
		// The tick counter given here always reports a progress of 1.0, where the game's reports
		// the part of the current tick that has passed.
		if (client.field_1705 != null && client.field_1687 != null) client.field_1705.method_1753(context, ignoreFreeze -> 1.0F);
		out.add("hud" + (context.drawn().isEmpty() ? " empty" : ""));
		for (String text : context.drawn()) out.add("  " + text);
	}

	private void outlines(List<String> out) {
		class_243 camera = client.field_1773.method_19418().method_19326();
		Set<String> outlines = new LinkedHashSet<>();
		client.field_1773.lastBuffers().all().forEach((layer, vertices) -> {
			if (layer == class_1921.particles()) return;
			for (double[] vertex : vertices) {
				if (vertex.length < 7) continue;
				outlines.add(String.format(Locale.ROOT, "outline %d %d %d #%08X %s", Math.round(vertex[4] + camera.field_1352),
						Math.round(vertex[5] + camera.field_1351), Math.round(vertex[6] + camera.field_1350), (int) vertex[3], layer));
			}
		});
		out.add("outlines " + outlines.size());
		out.addAll(outlines);
	}

	private void hotbar(List<String> out) {
		for (int i = 0; i < 9; i++) {
			class_1799 stack = client.field_1724.method_31548().method_5438(i);
			out.add("slot " + (i + 1) + " " + stack + (client.field_1724.method_31548().field_7545 == i ? " (selected)" : ""));
		}
	}
}
