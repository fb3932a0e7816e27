// Stand-in for Minecraft: the minecraft:cloud particle.
package net.minecraft;

public class class_704 extends class_3940 {
	public class_704(class_638 world, double x, double y, double z) {
		super(world, x, y, z);
		field_17867 = 0.25F;
	}
}
