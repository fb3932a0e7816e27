// Stand-in for Minecraft: the data component types the stand-in knows.
package net.minecraft;

public final class class_9334 {
	public static final class_9331<class_9275> field_49623 = new class_9331<>();

	private class_9334() {
	}
}
