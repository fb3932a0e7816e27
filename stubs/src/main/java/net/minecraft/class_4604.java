// Stand-in for Minecraft: the view frustum of the camera, tested plane by plane.
package net.minecraft;

public class class_4604 {
	private final class_243 origin;
	private final double[] forward;
	private final double[] right;
	private final double[] up;
	private final double tanX;
	private final double tanY;

	/**
	 * Built here from the camera's yaw, pitch, field of view and aspect; the game's frustum is
	 * built from view and projection matrices and then given a position.
	 */
	public class_4604(class_4184 camera, double fovDegrees, double aspect) {
		this.origin = camera.method_19326();
		double yaw = Math.toRadians(camera.method_19330());
		double pitch = Math.toRadians(camera.method_19329());
		// Yaw 0 looks south (+Z), yaw 90 west (-X); positive pitch looks down.
		forward = new double[] {-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)};
		right = normalize(cross(forward, new double[] {0, 1, 0}), new double[] {-Math.cos(yaw), 0, -Math.sin(yaw)});
		up = cross(right, forward);
		tanY = Math.tan(Math.toRadians(fovDegrees) / 2);
		tanX = tanY * aspect;
	}

	/** False only when all eight corners lie outside one of the five planes. */
	public boolean method_23093(class_238 box) {
		double[] xs = {box.field_1323, box.field_1320};
		double[] ys = {box.field_1322, box.field_1325};
		double[] zs = {box.field_1321, box.field_1324};
		boolean[] anyInside = new boolean[5];
		for (double x : xs) for (double y : ys) for (double z : zs) {
			double[] d = {x - origin.field_1352, y - origin.field_1351, z - origin.field_1350};
			double depth = dot(d, forward);
			double sideways = dot(d, right);
			double upward = dot(d, up);
			anyInside[0] |= depth > -0.05;
			anyInside[1] |= sideways <= depth * tanX;
			anyInside[2] |= -sideways <= depth * tanX;
			anyInside[3] |= upward <= depth * tanY;
			anyInside[4] |= -upward <= depth * tanY;
		}
		for (boolean inside : anyInside) {
			if (!inside) return false;
		}
		return true;
	}

	private static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	private static double[] cross(double[] a, double[] b) {
		return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
	}

	private static double[] normalize(double[] v, double[] fallback) {
		double length = Math.sqrt(dot(v, v));
		return length < 1e-9 ? fallback : new double[] {v[0] / length, v[1] / length, v[2] / length};
	}
}
