// Stand-in for Minecraft: hands each entity to its renderer.
package net.minecraft;

public class class_898 {
	private final class_897<class_1297> renderer = new class_897<>();

	public <E extends class_1297> boolean method_3950(E entity, class_4604 frustum, double x, double y, double z) {
		return renderer.method_3933(entity, frustum, x, y, z);
	}
}
