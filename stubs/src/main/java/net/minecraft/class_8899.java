// Stand-in for Minecraft: the minecraft:white_smoke particle.
package net.minecraft;

public class class_8899 extends class_3940 {
	public class_8899(class_638 world, double x, double y, double z) {
		super(world, x, y, z);
		field_17867 = 0.25F;
	}
}
