// Stand-in for Minecraft: voxel shape factories and face tests. Shapes are sampled on the
// 1/16 grid that block shapes are built on.
package net.minecraft;

import java.util.List;

public final class class_259 {
	private static final class_265 EMPTY = new class_265(List.of());
	private static final class_265 FULL = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));

	private class_259() {
	}

	public static class_265 method_1073() {
		return EMPTY;
	}

	public static class_265 method_1077() {
		return FULL;
	}

	public static class_265 method_1081(double x1, double y1, double z1, double x2, double y2, double z2) {
		return new class_265(List.of(new class_238(x1, y1, z1, x2, y2, z2)));
	}

	public static class_265 method_1084(class_265 first, class_265 second) {
		// Boxes are only joined into one list, not merged as in Minecraft, so overlapping or
		// touching boxes stay separate in method_1090.
		List<class_238> boxes = new java.util.ArrayList<>(first.method_1090());
		boxes.addAll(second.method_1090());
		return new class_265(boxes);
	}

	/**
	 * True when the face between two neighbouring cells, the first's side in the given direction,
	 * is fully covered by the first shape's side and the second shape's opposite side together.
	 */
	public static boolean method_1080(class_265 one, class_265 two, class_2350 direction) {
		// Samples 256 points half a sixteenth inside the face; Minecraft tests faces exactly.
		for (int a = 0; a < 16; a++) {
			for (int b = 0; b < 16; b++) {
				double u = (a + 0.5D) / 16.0D;
				double v = (b + 0.5D) / 16.0D;
				if (!touchesFace(one, direction, u, v) && !touchesFace(two, direction.method_10153(), u, v)) return false;
			}
		}
		return true;
	}

	private static boolean touchesFace(class_265 shape, class_2350 side, double u, double v) {
		double inner = 1.0D / 32.0D;
		double depth = side.method_10148() + side.method_10164() + side.method_10165() > 0 ? 1.0D - inner : inner;
		return switch (side) {
			case field_11039, field_11034 -> shape.contains(depth, u, v);
			case field_11033, field_11036 -> shape.contains(u, depth, v);
			default -> shape.contains(u, v, depth);
		};
	}

	/** Whether the shape fills the whole cell, sampled at the centres of the 16^3 grid. */
	static boolean isFull(class_265 shape) {
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				for (int z = 0; z < 16; z++) {
					if (!shape.contains((x + 0.5D) / 16, (y + 0.5D) / 16, (z + 0.5D) / 16)) return false;
				}
			}
		}
		return true;
	}

	public interface class_260 {
		void consume(double x1, double y1, double z1, double x2, double y2, double z2);
	}
}
