// Stand-in for Minecraft: an entity in the world, with its position and size.
package net.minecraft;

public class class_1297 {
	protected class_638 field_6002;
	private final String type;
	private final float width;
	private final float height;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;

	/**
	 * Takes a type string and a fixed width and height, unlike Minecraft's entities, which take an
	 * entity type and a world.
	 */
	public class_1297(String type, class_638 world, float width, float height) {
		this.type = type;
		this.field_6002 = world;
		this.width = width;
		this.height = height;
	}

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public float method_36454() {
		return yaw;
	}

	public float method_36455() {
		return pitch;
	}

	public void method_36456(float yaw) {
		this.yaw = yaw;
	}

	public void method_36457(float pitch) {
		this.pitch = pitch;
	}

	public class_238 method_5829() {
		return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
	}

	public class_2338 method_24515() {
		return class_2338.method_49637(x, y, z);
	}

	public class_1923 method_31476() {
		return new class_1923(method_24515());
	}

	public double method_5751() {
		return height * 0.85F;
	}

	public String type() {
		return type;
	}

	@Override
	public String toString() {
		return type + " at " + x + " " + y + " " + z;
	}
}
