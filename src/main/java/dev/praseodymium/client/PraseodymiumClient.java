/*
 * Fabric client entrypoint that builds the hotbar workspace, the room checker, the scan
 * highlighter and the performance controller and keeps them in static fields for mixins and
 * screens. A client tick handler reads the three key bindings and ticks the tools; a world render
 * hook, run last in each frame, renders the tools and ends the controller's frame.
 * beforeLevelTeardown passes the level's end to the controller and hotbars.
 */
package dev.praseodymium.client;

import dev.praseodymium.PraseodymiumMod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/** Client entrypoint: registers the menu and tool keys, the overlay and the world render hook. */
@Environment(EnvType.CLIENT)
public final class PraseodymiumClient implements ClientModInitializer {
	/**
	 * All of these stay null until onInitializeClient runs, which is why the static getters'
	 * callers check for null.
	 */
	private static AdaptivePerformanceController controller;
	private static HotbarWorkspace hotbars;
	private static EnclosedSpaceChecker enclosedSpaceChecker;
	private static ScanBlockHighlighter scanBlockHighlighter;
	private static class_304 menuKey;

	@Override
	public void onInitializeClient() {
		class_310 client = class_310.method_1551();
		menuKey = KeyBindingHelper.registerKeyBinding(new class_304("key.praseodymium.open_menu",
				class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_ALT, "key.categories.misc"));
		// GLFW's unknown key leaves the room check unbound until the player assigns a key.
		class_304 enclosedSpaceKey = KeyBindingHelper.registerKeyBinding(new class_304("key.praseodymium.enclosed_space_check",
				class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, "key.categories.misc"));
		class_304 scanKey = KeyBindingHelper.registerKeyBinding(new class_304("key.praseodymium.scan_block",
				class_3675.class_307.field_1668, GLFW.GLFW_KEY_C, "key.categories.misc"));
		hotbars = new HotbarWorkspace(client, FabricLoader.getInstance().getConfigDir().resolve("praseodymium-hotbars.txt"));
		enclosedSpaceChecker = new EnclosedSpaceChecker(client);
		scanBlockHighlighter = new ScanBlockHighlighter(client);
		controller = new AdaptivePerformanceController(client);

		ClientTickEvents.END_CLIENT_TICK.register(mc -> {
			// The menu opens only over the world; a press while a screen is open never reaches here.
			while (menuKey.method_1436()) {
				if (mc.field_1755 == null && mc.field_1687 != null && mc.field_1724 != null) {
					mc.method_1507(new PraseodymiumMenuScreen(null, true));
				}
			}
			while (enclosedSpaceKey.method_1436()) {
				enclosedSpaceChecker.toggle();
			}
			// Ticked every client tick, whether or not its key was pressed.
			enclosedSpaceChecker.tick();
			// The scan highlighter gets whether the menu screen is open and whether its key is
			// held now.
			scanBlockHighlighter.tick(mc.field_1755 instanceof PraseodymiumMenuScreen, scanKey.method_1434());
		});
		PortHud.addLast(PraseodymiumMod.id("hotbar_swapper"), new HotbarSwapperOverlay(client));
		WorldRenderEvents.LAST.register(context -> {
			// Stored for other code each frame, before the tools render.
			PortRendering.frustum = context.frustum();
			enclosedSpaceChecker.render(context);
			scanBlockHighlighter.render(context);
			// Last in the hook, after entities have been drawn, so the counts and block cache it
			// resets belong to the frame just finished.
			controller.onFrame(System.nanoTime());
		});
	}

	/** Null until the client entrypoint has run. */
	public static AdaptivePerformanceController controller() {
		return controller;
	}

	public static HotbarWorkspace hotbars() {
		return hotbars;
	}

	public static EnclosedSpaceChecker enclosedSpaceChecker() {
		return enclosedSpaceChecker;
	}

	public static ScanBlockHighlighter scanBlockHighlighter() {
		return scanBlockHighlighter;
	}

	/** The menu key's physical state, right while a screen is open. */
	public static boolean menuKeyDown() {
		return menuKey != null && physicallyDown(menuKey);
	}

	/**
	 * A key's physical state. Key bindings read as released while a screen is open, so a bound
	 * keyboard key is read from the keyboard; an unbound key or a mouse button reads as its binding.
	 */
	public static boolean physicallyDown(class_304 mapping) {
		class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(mapping);
		// Only a bound keyboard key is read from the window's key state; otherwise the binding's
		// own pressed state is returned.
		return !mapping.method_1415() && key.method_1442() == class_3675.class_307.field_1668
				? class_3675.method_15987(class_310.method_1551().method_22683().method_4490(), key.method_1444())
				: mapping.method_1434();
	}

	public static boolean isMenuKey(int key, int scanCode) {
		return menuKey != null && menuKey.method_1417(key, scanCode);
	}

	/** Called before the current level goes, while it is still loaded. */
	public static void beforeLevelTeardown(class_310 client) {
		// Either may still be null if a level goes before the entrypoint has run.
		if (controller != null) controller.onLevelTeardown();
		if (hotbars != null) hotbars.onLevelTeardown();
	}
}
