// Stand-in for Minecraft: a voxel shape, held as a list of boxes within the unit cube.
package net.minecraft;

import java.util.List;

public class class_265 {
	private final List<class_238> boxes;

	class_265(List<class_238> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	public boolean method_1110() {
		return boxes.isEmpty();
	}

	public List<class_238> method_1090() {
		return boxes;
	}

	/** Whether a point (in the shape's own coordinates) lies inside any box. */
	boolean contains(double x, double y, double z) {
		for (class_238 box : boxes) {
			if (box.method_1008(x, y, z)) return true;
		}
		return false;
	}

	/** Calls the consumer with both ends of each box edge. */
	public void method_1104(class_259.class_260 consumer) {
		// Each box gives its twelve edges, inner and shared ones included, where Minecraft draws
		// the merged outline.
		for (class_238 b : boxes) {
			double[] xs = {b.field_1323, b.field_1320};
			double[] ys = {b.field_1322, b.field_1325};
			double[] zs = {b.field_1321, b.field_1324};
			for (double y : ys) for (double z : zs) consumer.consume(xs[0], y, z, xs[1], y, z);
			for (double x : xs) for (double z : zs) consumer.consume(x, ys[0], z, x, ys[1], z);
			for (double x : xs) for (double y : ys) consumer.consume(x, y, zs[0], x, y, zs[1]);
		}
	}
}
