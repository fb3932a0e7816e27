// Stand-in for Minecraft: one laid-out line of text.
package net.minecraft;

/**
 * A plain string here; the game's ordered text is a styled character sequence fed to a visitor.
 */
public final class class_5481 {
	public static final class_5481 field_26385 = new class_5481("");
	private final String text;

	class_5481(String text) {
		this.text = text;
	}

	public String text() {
		return text;
	}
}
