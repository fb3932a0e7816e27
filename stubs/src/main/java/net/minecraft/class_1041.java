// Stand-in for Minecraft: the game window, 854 x 480 scaled pixels unless the session resizes it.
package net.minecraft;

public class class_1041 {
	private int width = 854;
	private int height = 480;
	private boolean focused = true;
	private boolean iconified;
	private long presented;

	public long method_4490() {
		// A fixed handle of 1, where Minecraft returns the GLFW window handle.
		return 1L;
	}

	public int method_4486() {
		return width;
	}

	public int method_4502() {
		return height;
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public boolean focused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean iconified() {
		return iconified;
	}

	public void setIconified(boolean iconified) {
		this.iconified = iconified;
	}

	/** Presents the frame. */
	public void method_15998(class_10219 capture) {
		presented++;
	}

	public long presentedFrames() {
		return presented;
	}
}
