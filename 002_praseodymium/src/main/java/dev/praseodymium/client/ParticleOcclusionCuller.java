package dev.praseodymium.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_638;

/** SKELETON: hides particles behind solid blocks. */
@Environment(EnvType.CLIENT)
public final class ParticleOcclusionCuller {
	private static final ParticleOcclusionCuller SHARED = new ParticleOcclusionCuller();

	public static ParticleOcclusionCuller shared() {
		return SHARED;
	}

	public void beginFrame() {
	}

	public boolean shouldCull(class_638 level, class_4184 camera, double x, double y, double z, float quadSize) {
		return false;
	}
}
