// Stand-in for Minecraft: a particle that is never drawn, such as an explosion emitter.
package net.minecraft;

public class class_3998 extends class_703 {
	public class_3998(class_638 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	@Override
	public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
	}

	@Override
	public class_3999 method_18122() {
		return class_3999.field_17832;
	}
}
