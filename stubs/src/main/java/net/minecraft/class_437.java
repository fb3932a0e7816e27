// Stand-in for Minecraft: a screen with its widgets, focus and input handling.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 implements class_364 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;
	private final List<class_364> children = new ArrayList<>();
	private class_364 focused;
	private boolean dragging;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public class_2561 method_25440() {
		return field_22785;
	}

	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		// Only BEFORE_INIT fires here; Fabric also fires AFTER_INIT once the screen's own init has
		// run.
		ScreenEvents.BEFORE_INIT.invoker().beforeInit(client, this, width, height);
		children.clear();
		focused = null;
		method_25426();
	}

	protected void method_25426() {
	}

	protected void method_41843() {
		children.clear();
		focused = null;
		method_25426();
	}

	protected <T extends class_364> T method_37063(T child) {
		children.add(child);
		return child;
	}

	public List<? extends class_364> method_25396() {
		return children;
	}

	public class_364 method_25399() {
		return focused;
	}

	public void method_25395(class_364 element) {
		if (focused != null) focused.method_25365(false);
		focused = element;
		if (element != null) element.method_25365(true);
	}

	@Override
	public void method_25365(boolean focused) {
	}

	@Override
	public boolean method_25370() {
		return true;
	}

	public void method_25393() {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_364 child : List.copyOf(children)) {
			if (child instanceof class_339 widget) widget.method_25394(context, mouseX, mouseY, delta);
		}
	}

	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(0, 0, field_22789, field_22790, 0x80000000);
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}

	public boolean method_25422() {
		return true;
	}

	public static boolean method_25442() {
		long window = class_310.method_1551().method_22683().method_4490();
		return class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_SHIFT) || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
			method_25419();
			return true;
		}
		// Tab and the arrow keys do not move focus here, unlike the game's screens; every other
		// key goes straight to the focused child.
		return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean method_16803(int keyCode, int scanCode, int modifiers) {
		return focused != null && focused.method_16803(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean method_25400(char chr, int modifiers) {
		return focused != null && focused.method_25400(chr, modifiers);
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_364 child : List.copyOf(children)) {
			if (child.method_25402(mouseX, mouseY, button)) {
				method_25395(child);
				if (button == 0) dragging = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		if (button == 0 && dragging) {
			dragging = false;
			if (focused != null) return focused.method_25406(mouseX, mouseY, button);
		}
		return false;
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		for (class_364 child : children) {
			if (child.method_25405(mouseX, mouseY)) return child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
		}
		return false;
	}
}
