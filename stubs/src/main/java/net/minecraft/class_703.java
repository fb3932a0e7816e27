// Stand-in for Minecraft: a particle, with its position this tick and the last.
package net.minecraft;

import java.util.Optional;

public abstract class class_703 {
	protected final class_638 field_3851;
	protected double field_3858;
	protected double field_3838;
	protected double field_3856;
	protected double field_3874;
	protected double field_3854;
	protected double field_3871;
	protected int field_3866;
	protected int field_3847 = 200;
	private boolean dead;

	protected class_703(class_638 world, double x, double y, double z) {
		this.field_3851 = world;
		this.field_3858 = this.field_3874 = x;
		this.field_3838 = this.field_3854 = y;
		this.field_3856 = this.field_3871 = z;
	}

	public void method_3070() {
		field_3858 = field_3874;
		field_3838 = field_3854;
		field_3856 = field_3871;
		// Copies the position and counts age only; the game's particle also moves here by its
		// velocity and gravity.
		if (field_3866++ >= field_3847) method_3085();
	}

	public abstract void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta);

	public abstract class_3999 method_18122();

	public void method_3085() {
		dead = true;
	}

	public boolean method_3086() {
		return !dead;
	}

	public Optional<class_5878> method_34019() {
		return Optional.empty();
	}
}
