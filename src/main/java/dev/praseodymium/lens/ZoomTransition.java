/*
 * Moves a progress value between 0 and 1 toward the held state with an exponential approach, then
 * maps it to a 1 to 4 magnification and to a narrower FOV. Callers pass wall-clock nanoseconds to
 * advance once per frame and call reset whenever zoom must start over.
 */
package dev.praseodymium.lens;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * First-order magnification controller.
 *
 * <p>
 * Progress is mapped to magnification in logarithmic space, so the zoom in and
 * out transitions have equal visual pace. Releasing before the key-down response
 * has finished settles from the current state instead of snapping to max.
 */
@Environment(EnvType.CLIENT)
final class ZoomTransition {
    private static final double MAX_MAGNIFICATION = 4.0;
    private static final double LOG_MAX_MAGNIFICATION = Math.log(MAX_MAGNIFICATION);
    private static final double TIME_CONSTANT_SECONDS = 0.085;
    private static final double MAX_DELTA_SECONDS = 0.1;
    private static final double SNAP_EPSILON = 0.001;

    /**
     * Zero means no frame has been recorded yet; the next advance only stores its timestamp.
     */
    private long previousFrameNanos;
    private double progress;

    double advance(boolean zoomHeld, long nowNanos) {
        if (previousFrameNanos == 0L) {
            previousFrameNanos = nowNanos;
            return magnification();
        }

        // Capping the step at 0.1 s limits a stall to about 69% of the remaining distance, and
        // negative gaps give no movement.
        final double elapsedSeconds = Math.clamp(
                (nowNanos - previousFrameNanos) / 1_000_000_000D, 0D, MAX_DELTA_SECONDS);
        previousFrameNanos = nowNanos;

        final double target = zoomHeld ? 1D : 0D;
        // Example: a 16 ms frame covers 1 - e^(-0.016/0.085), about 17% of the gap, so from rest
        // with the key held the magnification becomes 4^0.17, about 1.27.
        progress += (target - progress) * -Math.expm1(-elapsedSeconds / TIME_CONSTANT_SECONDS);
        if (Math.abs(target - progress) < SNAP_EPSILON) {
            progress = target;
        }
        progress = Math.clamp(progress, 0D, 1D);
        return magnification();
    }

    void reset() {
        previousFrameNanos = 0L;
        progress = 0D;
    }

    private double magnification() {
        return Math.exp(LOG_MAX_MAGNIFICATION * progress);
    }

    static float applyToFov(float vanillaFovDegrees, double magnification) {
        if (!Float.isFinite(vanillaFovDegrees) || vanillaFovDegrees <= 0F ||
                vanillaFovDegrees >= 179F || magnification <= 1D) {
            return vanillaFovDegrees;
        }

        final double bounded = Math.clamp(magnification, 1D, MAX_MAGNIFICATION);
        final double halfFov = Math.toRadians(vanillaFovDegrees) * 0.5D;
        // Scales the tangent of the half-angle: 70 degrees at 4x gives 2 * atan(tan 35 / 4), about
        // 19.9 degrees.
        final double zoomedFov = 2D * Math.atan(Math.tan(halfFov) / bounded);
        return (float) Math.max(0.1D, Math.toDegrees(zoomedFov));
    }
}
