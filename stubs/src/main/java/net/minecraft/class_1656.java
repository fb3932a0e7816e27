// Stand-in for Minecraft: what the player may do: fly, build in Creative, and at what speed.
package net.minecraft;

public class class_1656 {
	public boolean field_7479;
	public boolean field_7478;
	public boolean field_7477;
	private float flySpeed = 0.05F;

	public float method_7252() {
		return flySpeed;
	}

	public void method_7248(float speed) {
		this.flySpeed = speed;
	}
}
