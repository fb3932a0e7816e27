// Stand-in for Minecraft: how a particle is drawn; field_17832 particles are never drawn.
package net.minecraft;

public final class class_3999 {
	public static final class_3999 field_17829 = new class_3999("opaque");
	public static final class_3999 field_17832 = new class_3999("no_render");
	private final String name;

	private class_3999(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
