// Stand-in for Minecraft: chunk generation status; the client only holds full chunks.
package net.minecraft;

public final class class_2806 {
	public static final class_2806 field_12803 = new class_2806();
}
