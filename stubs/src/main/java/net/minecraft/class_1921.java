// Stand-in for Minecraft: a render layer, known by its name.
package net.minecraft;

/**
 * Holds only a name; Minecraft's render layers also carry format and drawing state.
 */
public final class class_1921 {
	private static final class_1921 LINES = new class_1921("lines");
	private static final class_1921 SECONDARY_BLOCK_OUTLINE = new class_1921("secondary_block_outline");
	private static final class_1921 PARTICLES = new class_1921("particles");
	private final String name;

	private class_1921(String name) {
		this.name = name;
	}

	public static class_1921 method_23594() {
		return LINES;
	}

	public static class_1921 method_49042() {
		return SECONDARY_BLOCK_OUTLINE;
	}

	public static class_1921 particles() {
		return PARTICLES;
	}

	@Override
	public String toString() {
		return name;
	}
}
