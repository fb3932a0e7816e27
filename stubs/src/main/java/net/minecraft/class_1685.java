// Stand-in for Minecraft: a thrown trident.
package net.minecraft;

public class class_1685 extends class_1297 {
	public class_1685(class_638 world) {
		super("minecraft:trident", world, 0.5F, 0.5F);
	}
}
