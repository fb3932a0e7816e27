package dev.praseodymium.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_7172;
import net.minecraft.class_897;

/** SKELETON: adaptive performance stages, particle budget and entity occlusion culling. */
@Environment(EnvType.CLIENT)
public final class AdaptivePerformanceController {
	private final class_310 client;
	private boolean occlusionCullingEnabled;

	public AdaptivePerformanceController(class_310 client) {
		this.client = client;
	}

	public boolean occlusionCullingEnabled() {
		return occlusionCullingEnabled;
	}

	public void setOcclusionCullingEnabled(boolean enabled) {
		occlusionCullingEnabled = enabled;
	}

	public int lastFrameOcclusionCulledEntities() {
		return 0;
	}

	public int lastFrameEligibleEntities() {
		return 0;
	}

	public int currentStage() {
		return 0;
	}

	public int particleBudget() {
		return Integer.MAX_VALUE;
	}

	public void onPlayerOptionChanged(class_7172<?> option) {
	}

	public Object preferenceForSave(class_7172<?> option, Object value) {
		return value;
	}

	public void onFrame(long nowNanos) {
	}

	public void onLevelTeardown() {
	}

	/** Whether an entity the renderer would draw is hidden by occlusion culling. */
	public boolean hideEntity(class_897<?> renderer, class_1297 entity) {
		return false;
	}
}
