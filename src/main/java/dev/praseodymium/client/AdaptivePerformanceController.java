/*
 * Lowers the particles option and particle budget in stages while frames run slow, and hides
 * entities whose culling box is out of the camera's sight behind blocks. onFrame must run once at
 * the end of every rendered frame: it counts frames into 20-frame windows, picks the stage from
 * each window's average, and moves the entity culling counters and block cache on to the next
 * frame. The player's own particles choice is kept apart from the value the option holds, so
 * onPlayerOptionChanged and preferenceForSave must see every change to that option.
 * onLevelTeardown resets the clock and stage.
 */
package dev.praseodymium.client;

import dev.praseodymium.client.mixin.EntityRendererAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4066;
import net.minecraft.class_7172;
import net.minecraft.class_897;

/**
 * Steps detail down while frames run slow and back up when they recover, and hides entities that
 * solid blocks hide from the camera.
 */
@Environment(EnvType.CLIENT)
public final class AdaptivePerformanceController {
	/** Frames in each window that decides a step. */
	private static final int WINDOW_FRAMES = 20;
	/** A window averaging slower than this (under 25 FPS) steps detail down one stage. */
	private static final long SLOW_FRAME_NANOS = 40_000_000L;
	/** A window averaging faster than this (over 50 FPS) steps detail back up one stage. */
	private static final long RECOVERED_FRAME_NANOS = 20_000_000L;
	/** By stage: the most visual particles kept, and the most the particles option may show. */
	private static final int[] PARTICLE_BUDGETS = {8192, 2048, 512};
	/**
	 * Indexed by stage like PARTICLE_BUDGETS, whose length alone bounds the stage, so both arrays
	 * must keep the same length.
	 */
	private static final class_4066[] PARTICLE_LIMITS = {class_4066.field_18197, class_4066.field_18198, class_4066.field_18199};
	/** Points of an entity's culling box are tested at most this far apart. */
	private static final double BOX_SAMPLE_SPACING = 0.5D;

	private final class_310 client;
	/** Entity culling has its own block lookups, begun at the end of each frame. */
	private final ParticleOcclusionCuller occlusion = new ParticleOcclusionCuller();
	/**
	 * Off until set; while off, hideEntity returns false before counting or testing anything.
	 */
	private boolean occlusionCullingEnabled;
	/**
	 * Stays within 0..PARTICLE_BUDGETS.length - 1 and changes only through setStage, so the
	 * particles option follows every change.
	 */
	private int stage;
	/** Frames rendered in this level, and the frame and time the current window is measured from. */
	private int frames;
	private int windowStartFrame;
	private long windowStartNanos;
	/** The player's own particles choice: what the option holds when no stage lowers it. */
	private class_4066 playerParticles;
	/** Set while the controller sets the option itself, so the change is not taken as the player's. */
	private boolean settingParticles;
	/**
	 * Counters for the frame in progress; onFrame copies them into the last-frame pair and zeroes
	 * them, so the getters report the last whole frame.
	 */
	private int frameCulledEntities;
	private int frameEligibleEntities;
	private int lastFrameCulledEntities;
	private int lastFrameEligibleEntities;

	public AdaptivePerformanceController(class_310 client) {
		this.client = client;
		this.playerParticles = client.field_1690.method_42475().method_41753();
	}

	public boolean occlusionCullingEnabled() {
		return occlusionCullingEnabled;
	}

	public void setOcclusionCullingEnabled(boolean enabled) {
		occlusionCullingEnabled = enabled;
	}

	public int lastFrameOcclusionCulledEntities() {
		return lastFrameCulledEntities;
	}

	public int lastFrameEligibleEntities() {
		return lastFrameEligibleEntities;
	}

	public int currentStage() {
		return stage;
	}

	public int particleBudget() {
		return PARTICLE_BUDGETS[stage];
	}

	public void onPlayerOptionChanged(class_7172<?> option) {
		if (settingParticles || option != client.field_1690.method_42475()) return;
		playerParticles = client.field_1690.method_42475().method_41753();
		// The player's choice is kept for later; the option itself stays within the stage's limit.
		applyParticleLimit();
	}

	/** The particles option saves the player's own choice, not the stage's; others save as they are. */
	public Object preferenceForSave(class_7172<?> option, Object value) {
		return option == client.field_1690.method_42475() ? playerParticles : value;
	}

	public void onFrame(long nowNanos) {
		// A level's first frame only starts the clock; every WINDOW_FRAMES-th frame decides a step.
		if (frames++ == 0) {
			windowStartFrame = frames;
			windowStartNanos = nowNanos;
		} else if (frames % WINDOW_FRAMES == 0) {
			// Window start is 1 after a level's first frame, so the first window spans 19
			// intervals and later ones 20: 19 frames over 0.95 s average 50 ms, above 40 ms, and
			// step down once.
			long average = (nowNanos - windowStartNanos) / (frames - windowStartFrame);
			// One stage per window at most; between 20 ms and 40 ms the stage holds, so it does
			// not swing back and forth.
			if (average > SLOW_FRAME_NANOS && stage < PARTICLE_BUDGETS.length - 1) {
				setStage(stage + 1);
			} else if (average < RECOVERED_FRAME_NANOS && stage > 0) {
				setStage(stage - 1);
			}
			windowStartFrame = frames;
			windowStartNanos = nowNanos;
		}
		lastFrameCulledEntities = frameCulledEntities;
		lastFrameEligibleEntities = frameEligibleEntities;
		frameCulledEntities = 0;
		frameEligibleEntities = 0;
		// Block answers from the frame just drawn are dropped here, before the next frame's
		// entities are tested.
		occlusion.beginFrame();
	}

	/** The next level starts at full detail, and the player's own options come back. */
	public void onLevelTeardown() {
		frames = 0;
		setStage(0);
	}

	/**
	 * Whether an entity the renderer would draw is hidden by occlusion culling: no point of its
	 * culling box is in sight of the camera.
	 */
	public boolean hideEntity(class_897<?> renderer, class_1297 entity, double cameraX, double cameraY, double cameraZ) {
		EntityRendererAccessor accessor = (EntityRendererAccessor) renderer;
		// Entities the renderer's accessor leaves out of culling are neither counted nor tested.
		if (!occlusionCullingEnabled || !accessor.praseodymium$affectedByCulling(entity)) return false;
		frameEligibleEntities++;
		class_238 box = accessor.praseodymium$getBoundingBoxForCulling(entity);
		class_243 eye = new class_243(cameraX, cameraY, cameraZ);
		// A box 0.6 wide and 1.8 tall gives 2, 4 and 2 steps: a 3 by 5 by 3 grid, of which the 3
		// inner points are skipped and 42 tested.
		int stepsX = (int) Math.ceil((box.field_1320 - box.field_1323) / BOX_SAMPLE_SPACING);
		int stepsY = (int) Math.ceil((box.field_1325 - box.field_1322) / BOX_SAMPLE_SPACING);
		int stepsZ = (int) Math.ceil((box.field_1324 - box.field_1321) / BOX_SAMPLE_SPACING);
		for (int i = 0; i <= stepsX; i++) {
			for (int j = 0; j <= stepsY; j++) {
				for (int k = 0; k <= stepsZ; k++) {
					// Only points on the box's faces are tested; inner points are never seen first.
					if (i > 0 && i < stepsX && j > 0 && j < stepsY && k > 0 && k < stepsZ) continue;
					// A box with no width along an axis gets 0 steps there and a single coordinate
					// at its minimum; such an axis never marks a point as inner.
					double x = stepsX == 0 ? box.field_1323 : box.field_1323 + (box.field_1320 - box.field_1323) * i / stepsX;
					double y = stepsY == 0 ? box.field_1322 : box.field_1322 + (box.field_1325 - box.field_1322) * j / stepsY;
					double z = stepsZ == 0 ? box.field_1321 : box.field_1321 + (box.field_1324 - box.field_1321) * k / stepsZ;
					// The first point in sight ends the search, so a visible entity usually costs
					// few line walks.
					if (!occlusion.blocked(client.field_1687, eye, x, y, z)) return false;
				}
			}
		}
		// Reached only when every face point was blocked.
		frameCulledEntities++;
		return true;
	}

	private void setStage(int stage) {
		this.stage = stage;
		applyParticleLimit();
	}

	/** Sets the particles option to the player's choice or the stage's limit, whichever shows fewer. */
	private void applyParticleLimit() {
		class_7172<class_4066> particles = client.field_1690.method_42475();
		class_4066 limit = PARTICLE_LIMITS[stage];
		// On a tie the player's own choice is kept.
		class_4066 value = playerParticles.method_18608() >= limit.method_18608() ? playerParticles : limit;
		if (particles.method_41753() == value) return;
		// The guard is set only around method_41748, so a change that comes back into
		// onPlayerOptionChanged during that call is not stored as the player's.
		settingParticles = true;
		particles.method_41748(value);
		settingParticles = false;
	}
}
