// Stand-in for Minecraft: the camera, at the eyes of the entity it follows.
package net.minecraft;

public class class_4184 {
	private class_243 pos = new class_243(0, 0, 0);
	private float yaw;
	private float pitch;

	public void method_19321(class_638 area, class_1297 focused, boolean thirdPerson, boolean inverseView, float tickDelta) {
		// Takes the entity's current eye position with no tick interpolation or third-person
		// offset, unlike the game's camera, which also uses tickDelta and the view flags.
		pos = new class_243(focused.method_23317(), focused.method_23318() + focused.method_5751(), focused.method_23321());
		yaw = focused.method_36454();
		pitch = focused.method_36455();
	}

	public class_243 method_19326() {
		return pos;
	}

	public float method_19330() {
		return yaw;
	}

	public float method_19329() {
		return pitch;
	}

	public void method_19337() {
		pos = new class_243(0, 0, 0);
	}
}
