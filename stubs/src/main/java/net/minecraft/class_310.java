// Stand-in for Minecraft: the client. It holds the window, options, world, player, HUD and screen,
// runs ticks and frames, and takes keyboard and mouse input the way the game's input handlers
// pass it on. The session drives it line by line.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

import org.lwjgl.glfw.GLFW;

public class class_310 implements Executor {
	private static class_310 instance;
	public final class_315 field_1690;
	public final class_327 field_1772 = new class_327();
	public final class_757 field_1773;
	public final class_702 field_1713 = new class_702();
	public class_329 field_1705;
	public class_638 field_1687;
	public class_746 field_1724;
	public class_636 field_1761;
	public class_437 field_1755;
	public class_239 field_1765;
	private final class_1041 window = new class_1041();
	private final class_340 debugHud = new class_340();
	private final class_9919 framerateLimitTracker = new class_9919(this);
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	/**
	 * The tick delta is always 1 here, whatever is asked, while Minecraft's counter gives the part
	 * of the tick that has passed.
	 */
	private final class_9779 tickCounter = ignoreFreeze -> 1.0F;
	private double mouseX;
	private double mouseY;
	private boolean mouseDown;

	public class_310(Path gameDir) {
		instance = this;
		this.field_1690 = new class_315(this, gameDir);
		field_1690.method_1636();
		this.field_1773 = new class_757(this);
	}

	/**
	 * Finishes starting once the mods are initialised: reads the options again, now that the mods'
	 * key bindings are among them, and builds the HUD.
	 */
	public void finishStartup() {
		field_1690.method_1636();
		field_1705 = new class_329(this);
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_1041 method_22683() {
		return window;
	}

	public class_340 method_53526() {
		return debugHud;
	}

	public class_9919 method_61964() {
		return framerateLimitTracker;
	}

	public class_4071 method_18506() {
		// Always null here, as if no overlay were shown, while Minecraft returns the current
		// overlay, such as the loading one.
		return null;
	}

	public boolean method_1569() {
		return window.focused();
	}

	public boolean method_1493() {
		return field_1755 != null && field_1755.method_25421() && field_1687 != null;
	}

	public class_634 method_1562() {
		return field_1724 == null ? null : field_1724.field_3944;
	}

	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	private void runTasks() {
		Runnable task;
		while ((task = tasks.poll()) != null) task.run();
	}

	public void method_1507(class_437 screen) {
		// The old screen's removed hook is not called, and a null screen with no world stays null,
		// while Minecraft calls removed and shows the title screen in that case.
		field_1755 = screen;
		if (screen != null) {
			class_304.method_1437();
			screen.method_25423(this, window.method_4486(), window.method_4502());
		} else {
			class_304.method_1424();
		}
	}

	/** Loads a new level, as the server's join does, with the player at the origin. */
	public void joinWorld() {
		if (field_1687 != null) method_18096(null, false);
		field_1687 = new class_638();
		field_1724 = new class_746(field_1687, new class_634());
		field_1761 = new class_636(this);
		field_1765 = class_3965.method_17778(new class_243(0, 0, 0), class_2350.field_11036, class_2338.field_10980);
		field_1713.method_3063(field_1687);
		field_1773.method_3203();
		method_1507(null);
	}

	/** Leaves the level, telling the listeners of the disconnect first. */
	public void method_18096(class_437 screen, boolean transferring) {
		if (field_1687 == null) {
			method_1507(screen);
			return;
		}
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(field_1724.field_3944, this);
		clearWorld(screen);
	}

	/** Leaves the level for the server's configuration phase. */
	public void method_52703(class_437 screen) {
		clearWorld(screen);
	}

	private void clearWorld(class_437 screen) {
		field_1687 = null;
		field_1724 = null;
		field_1761 = null;
		field_1765 = null;
		field_1713.method_3063(null);
		method_1507(screen);
	}

	public void method_1574() {
		runTasks();
		if (field_1755 != null) field_1755.method_25393();
		if (field_1755 == null && field_1724 != null) {
			for (int i = 0; i < 9; i++) {
				while (field_1690.field_1852[i].method_1436()) field_1724.method_31548().field_7545 = i;
			}
		}
		if (field_1687 != null && !method_1493()) field_1713.method_3057();
		// Only the end-of-tick event is fired, while under Fabric Minecraft's tick also fires
		// START_CLIENT_TICK when it begins.
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	public void method_1523(boolean tick) {
		runTasks();
		field_1773.method_3192(tickCounter, tick);
		window.method_15998(new class_10219());
	}

	public void onKey(int key, int action) {
		class_3675.setHeld(key, action != GLFW.GLFW_RELEASE);
		framerateLimitTracker.method_61967();
		class_3675.class_306 input = class_3675.class_307.field_1668.method_1447(key);
		if (field_1755 != null) {
			if (action == GLFW.GLFW_PRESS) field_1755.method_25404(key, 0, 0);
			else if (action == GLFW.GLFW_RELEASE) field_1755.method_16803(key, 0, 0);
			return;
		}
		if (action == GLFW.GLFW_RELEASE) {
			class_304.method_1416(input, false);
			return;
		}
		class_304.method_1416(input, true);
		class_304.method_1420(input);
		if (key == GLFW.GLFW_KEY_ESCAPE && field_1687 != null) method_1507(new class_433());
		if (key == GLFW.GLFW_KEY_F1) field_1690.field_1842 = !field_1690.field_1842;
		if (key == GLFW.GLFW_KEY_F3) debugHud.method_53539();
	}

	public int mouseX() {
		return (int) mouseX;
	}

	public int mouseY() {
		return (int) mouseY;
	}

	public boolean mouseDown() {
		return mouseDown;
	}

	public void mouseMove(double x, double y) {
		double dx = x - mouseX;
		double dy = y - mouseY;
		mouseX = x;
		mouseY = y;
		framerateLimitTracker.method_61967();
		if (mouseDown && field_1755 != null) field_1755.method_25403(x, y, 0, dx, dy);
	}

	public void mouseButton(int button, boolean down) {
		framerateLimitTracker.method_61967();
		if (button == 0) mouseDown = down;
		if (field_1755 == null) return;
		if (down) field_1755.method_25402(mouseX, mouseY, button);
		else field_1755.method_25406(mouseX, mouseY, button);
	}

	public void mouseScroll(double amount) {
		framerateLimitTracker.method_61967();
		if (field_1755 != null) field_1755.method_25401(mouseX, mouseY, 0, amount);
	}

	public void charTyped(char chr) {
		framerateLimitTracker.method_61967();
		if (field_1755 != null) field_1755.method_25400(chr, 0);
	}
}
