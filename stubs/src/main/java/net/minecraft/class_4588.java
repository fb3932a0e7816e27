// Stand-in for Minecraft: where vertices are sent.
package net.minecraft;

public interface class_4588 {
	class_4588 method_22912(float x, float y, float z);

	class_4588 method_39415(int color);

	class_4588 method_22914(float x, float y, float z);

	default class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
		// Adds only the pose's translation; the game multiplies the point by the full pose matrix.
		return method_22912((float) (pose.x() + x), (float) (pose.y() + y), (float) (pose.z() + z));
	}
}
