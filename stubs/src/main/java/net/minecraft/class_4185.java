// Stand-in for Minecraft: a button that runs its action when pressed.
package net.minecraft;

public class class_4185 extends class_339 {
	private final class_4241 onPress;

	protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
		return new class_7840(message, onPress);
	}

	public void method_25306() {
		onPress.onPress(this);
	}

	@Override
	public void method_25348(double mouseX, double mouseY) {
		method_25306();
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// No click sound plays on Enter, Space or keypad Enter here, unlike the game's button.
		if (field_22763 && field_22764 && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
			method_25306();
			return true;
		}
		return false;
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		class_327 font = class_310.method_1551().field_1772;
		// Draws only the centred white message here; the game also draws the button's background
		// and greys out an inactive label.
		context.method_27534(font, method_25369(), method_46426() + method_25368() / 2, method_46427() + (method_25364() - 8) / 2, -1);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		method_37021(builder);
	}

	public interface class_4241 {
		void onPress(class_4185 button);
	}

	public static class class_7840 {
		private final class_2561 message;
		private final class_4241 onPress;
		private class_7919 tooltip;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		class_7840(class_2561 message, class_4241 onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public class_7840 method_46434(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public class_7840 method_46436(class_7919 tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public class_4185 method_46431() {
			class_4185 button = new class_4185(x, y, width, height, message, onPress);
			button.method_47400(tooltip);
			return button;
		}
	}
}
