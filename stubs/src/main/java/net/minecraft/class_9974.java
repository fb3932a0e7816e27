// Stand-in for Minecraft: draws shapes as lines.
package net.minecraft;

public final class class_9974 {
	private class_9974() {
	}

	/** Sends each edge of the shape as a line, placed by the pose and the offset. */
	public static void method_62295(class_4587 matrices, class_4588 consumer, class_265 shape, double x, double y, double z, int color) {
		class_4587.class_4665 pose = matrices.method_23760();
		shape.method_1104((x1, y1, z1, x2, y2, z2) -> {
			// Every normal is zero here; the game gives each line vertex its edge's direction as
			// the normal.
			consumer.method_56824(pose, (float) (x1 + x), (float) (y1 + y), (float) (z1 + z)).method_39415(color).method_22914(0, 0, 0);
			consumer.method_56824(pose, (float) (x2 + x), (float) (y2 + y), (float) (z2 + z)).method_39415(color).method_22914(0, 0, 0);
		});
	}
}
