// Stand-in for Minecraft: the minecraft:smoke particle.
package net.minecraft;

public class class_717 extends class_3940 {
	public class_717(class_638 world, double x, double y, double z) {
		super(world, x, y, z);
		field_17867 = 0.25F;
	}
}
