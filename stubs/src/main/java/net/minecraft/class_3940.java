// Stand-in for Minecraft: a particle drawn as one camera-facing quad.
package net.minecraft;

public abstract class class_3940 extends class_703 {
	protected float field_17867 = 0.1F;

	protected class_3940(class_638 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	@Override
	public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
		// Draws an untextured white quad in the XY plane at a fixed size; the game turns it to
		// face the camera and starts each particle at a random size.
		class_243 cameraPos = camera.method_19326();
		float x = (float) (class_3532.method_16436(tickDelta, field_3858, field_3874) - cameraPos.field_1352);
		float y = (float) (class_3532.method_16436(tickDelta, field_3838, field_3854) - cameraPos.field_1351);
		float z = (float) (class_3532.method_16436(tickDelta, field_3856, field_3871) - cameraPos.field_1350);
		float size = method_18132(tickDelta);
		vertexConsumer.method_22912(x - size, y - size, z).method_39415(-1);
		vertexConsumer.method_22912(x - size, y + size, z).method_39415(-1);
		vertexConsumer.method_22912(x + size, y + size, z).method_39415(-1);
		vertexConsumer.method_22912(x + size, y - size, z).method_39415(-1);
	}

	public float method_18132(float tickDelta) {
		return field_17867;
	}

	@Override
	public class_3999 method_18122() {
		return class_3999.field_17829;
	}
}
