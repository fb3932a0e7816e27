// Stand-in for Minecraft: a one-line text field. Typed characters go to the end of the text;
// Backspace removes the last one.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
	private final class_327 font;
	private String text = "";
	private int maxLength = 32;
	private Consumer<String> changedListener;

	public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		if (text.length() > maxLength) method_1852(text.substring(0, maxLength));
	}

	public void method_1852(String text) {
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
		if (changedListener != null) changedListener.accept(this.text);
	}

	public void method_1863(Consumer<String> listener) {
		this.changedListener = listener;
	}

	@Override
	public boolean method_25400(char chr, int modifiers) {
		if (!method_25370() || !field_22763) return false;
		// Any char goes at the end, while Minecraft rejects invalid chars and inserts at the
		// cursor, replacing a selection.
		if (text.length() < maxLength) method_1852(text + chr);
		return true;
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (!method_25370() || !field_22763) return false;
		// No other editing key is handled, unlike Minecraft's field.
		if (keyCode == 259 && !text.isEmpty()) {
			method_1852(text.substring(0, text.length() - 1));
			return true;
		}
		return false;
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25303(font, "[" + text + (method_25370() ? "_" : "") + "]", method_46426() + 4, method_46427() + (method_25364() - 8) / 2, -1);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		method_37021(builder);
	}
}
