// Stand-in for Minecraft: an entity renderer; it decides whether an entity is drawn this frame.
package net.minecraft;

public class class_897<T extends class_1297> {
	/** Entities outside the frustum are not drawn; those not affected by culling always are. */
	public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
		// x, y and z go unused here; the game also skips entities too far from the camera.
		if (!method_62406(entity)) return true;
		return frustum.method_23093(method_62358(entity).method_1014(0.5D));
	}

	protected class_238 method_62358(T entity) {
		return entity.method_5829();
	}

	protected boolean method_62406(T entity) {
		return true;
	}
}
