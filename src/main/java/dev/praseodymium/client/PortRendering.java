package dev.praseodymium.client;

import net.minecraft.class_1921;
import net.minecraft.class_265;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_9974;

// Draws a voxel shape outline into the frame's line buffers.
final class PortRendering {
    // The frustum of the frame being drawn, set before the world tools render.
    static class_4604 frustum;

    static class_1921 lines() {
        return class_1921.method_23594();
    }

    static class_1921 secondaryBlockOutline() {
        return class_1921.method_49042();
    }

    static void outline(
            class_4597 queue,
            class_4587 poses,
            class_265 shape,
            class_1921 type,
            int color,
            float width,
            boolean unused) {
        // Zero offsets: the pose alone positions the shape.
        class_9974.method_62295(poses, queue.getBuffer(type), shape, 0.0, 0.0, 0.0, color);
    }
}
