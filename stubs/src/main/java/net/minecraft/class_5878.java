// Stand-in for Minecraft: a group of particles with a shared cap.
package net.minecraft;

public class class_5878 {
	private final int maxCount;

	public class_5878(int maxCount) {
		this.maxCount = maxCount;
	}

	public int method_34037() {
		return maxCount;
	}
}
