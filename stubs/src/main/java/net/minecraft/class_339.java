// Stand-in for Minecraft: a clickable widget with a position, size, message and tooltip.
package net.minecraft;

public abstract class class_339 implements class_364 {
	private int x;
	private int y;
	private final int width;
	private final int height;
	private class_2561 message;
	private class_7919 tooltip;
	private boolean focused;
	protected boolean field_22762;
	public boolean field_22763 = true;
	public boolean field_22764 = true;

	public class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int method_46426() {
		return x;
	}

	public int method_46427() {
		return y;
	}

	public int method_25368() {
		return width;
	}

	public int method_25364() {
		return height;
	}

	public int method_55442() {
		return x + width;
	}

	public int method_55443() {
		return y + height;
	}

	public boolean method_25367() {
		return field_22762;
	}

	@Override
	public boolean method_25370() {
		return focused;
	}

	@Override
	public void method_25365(boolean focused) {
		this.focused = focused;
	}

	public class_2561 method_25369() {
		return message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public void method_47400(class_7919 tooltip) {
		this.tooltip = tooltip;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		if (!field_22764) return;
		field_22762 = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
		method_48579(context, mouseX, mouseY, delta);
		// The tooltip shows at once while hovered, while Minecraft can delay it and also shows it
		// on keyboard focus.
		if (field_22762 && tooltip != null) context.tooltip(tooltip);
	}

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

	protected abstract void method_47399(class_6382 builder);

	protected void method_37021(class_6382 builder) {
		builder.method_37034("title", message);
	}

	public void method_25348(double mouseX, double mouseY) {
	}

	public void method_25357(double mouseX, double mouseY) {
	}

	protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
	}

	@Override
	public boolean method_25405(double mouseX, double mouseY) {
		return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (field_22763 && field_22764 && button == 0 && method_25405(mouseX, mouseY)) {
			// No click sound is played, unlike Minecraft.
			method_25348(mouseX, mouseY);
			return true;
		}
		return false;
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		if (button != 0) return false;
		method_25357(mouseX, mouseY);
		return true;
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (button != 0) return false;
		method_25349(mouseX, mouseY, deltaX, deltaY);
		return true;
	}
}
