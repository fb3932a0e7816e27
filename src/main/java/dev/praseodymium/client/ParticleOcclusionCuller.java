/*
 * Tests whether points are out of the camera's sight by walking the block cells on the line from
 * the camera to each point, caching each cell's answer until beginFrame clears it. shouldCull
 * serves particles through the shared instance; the performance controller keeps its own instance
 * and calls blocked directly. beginFrame must run every frame so changed blocks are seen.
 */
package dev.praseodymium.client;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_4184;
import net.minecraft.class_638;

/** Hides particles behind solid blocks. */
@Environment(EnvType.CLIENT)
public final class ParticleOcclusionCuller {
	/**
	 * The instance shouldCull callers get through shared(); its cache is separate from the
	 * controller's own.
	 */
	private static final ParticleOcclusionCuller SHARED = new ParticleOcclusionCuller();
	/**
	 * Blocks looked up since the frame began. Blocks can change between frames, so the answers are
	 * kept for one frame only.
	 */
	private final Map<class_2338, Boolean> solidBlocks = new HashMap<>();

	public static ParticleOcclusionCuller shared() {
		return SHARED;
	}

	public void beginFrame() {
		solidBlocks.clear();
	}

	/**
	 * True when the particle's centre and every corner of the cube its quad turns within are
	 * blocked from the camera.
	 */
	public boolean shouldCull(class_638 level, class_4184 camera, double x, double y, double z, float quadSize) {
		class_243 eye = camera.method_19326();
		if (!blocked(level, eye, x, y, z)) return false;
		for (int corner = 0; corner < 8; corner++) {
			// Bits 0, 1 and 2 of the corner index pick the sign on x, y and z: corner 5, binary
			// 101, is +x, -y, +z.
			if (!blocked(level, eye, x + ((corner & 1) == 0 ? -quadSize : quadSize), y + ((corner & 2) == 0 ? -quadSize : quadSize),
					z + ((corner & 4) == 0 ? -quadSize : quadSize))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether an opaque full block stands on the line from the eye to the point. The line walks
	 * the cells it crosses in order; the eye's own cell never blocks, the point's cell does.
	 */
	boolean blocked(class_638 level, class_243 eye, double x, double y, double z) {
		double dx = x - eye.field_1352;
		double dy = y - eye.field_1351;
		double dz = z - eye.field_1350;
		int cellX = (int) Math.floor(eye.field_1352);
		int cellY = (int) Math.floor(eye.field_1351);
		int cellZ = (int) Math.floor(eye.field_1350);
		int endX = (int) Math.floor(x);
		int endY = (int) Math.floor(y);
		int endZ = (int) Math.floor(z);
		int stepX = (int) Math.signum(dx);
		int stepY = (int) Math.signum(dy);
		int stepZ = (int) Math.signum(dz);
		// For each axis: the share of the line that crosses one cell, and where the next cell
		// border is crossed.
		double deltaX = stepX == 0 ? Double.POSITIVE_INFINITY : 1.0D / Math.abs(dx);
		double deltaY = stepY == 0 ? Double.POSITIVE_INFINITY : 1.0D / Math.abs(dy);
		double deltaZ = stepZ == 0 ? Double.POSITIVE_INFINITY : 1.0D / Math.abs(dz);
		// Distances along the line run from 0 at the eye to 1 at the point; each next value is the
		// distance at which the line first leaves the eye's cell on that axis.
		double nextX = deltaX * (stepX > 0 ? cellX + 1 - eye.field_1352 : eye.field_1352 - cellX);
		double nextY = deltaY * (stepY > 0 ? cellY + 1 - eye.field_1351 : eye.field_1351 - cellY);
		double nextZ = deltaZ * (stepZ > 0 ? cellZ + 1 - eye.field_1350 : eye.field_1350 - cellZ);
		// Eye at (0.5, 0.5, 0.5), point at (2.5, 0.5, 0.5): dx is 2, deltaX 0.5, nextX 0.25; the
		// walk enters cell 1 at 0.25 and cell 2, the end, at 0.75, testing both.
		while (cellX != endX || cellY != endY || cellZ != endZ) {
			if (nextX <= nextY && nextX <= nextZ) {
				// A crossing beyond 1 lies past the point, so the walk stops with nothing found.
				if (nextX > 1.0D) break;
				cellX += stepX;
				nextX += deltaX;
			} else if (nextY <= nextZ) {
				if (nextY > 1.0D) break;
				cellY += stepY;
				nextY += deltaY;
			} else {
				if (nextZ > 1.0D) break;
				cellZ += stepZ;
				nextZ += deltaZ;
			}
			class_2338 pos = new class_2338(cellX, cellY, cellZ);
			// Each cell is tested after the step into it, so the eye's cell is skipped and the end
			// cell is included.
			if (solidBlocks.computeIfAbsent(pos, at -> level.method_8320(at).method_26216())) return true;
		}
		return false;
	}
}
