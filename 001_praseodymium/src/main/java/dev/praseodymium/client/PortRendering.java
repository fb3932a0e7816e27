package dev.praseodymium.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ShapeRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.phys.shapes.VoxelShape;

// Submits a voxel shape outline as custom geometry.
final class PortRendering {
    // Per-thread stack reused to wrap the submitted pose for ShapeRenderer.
    private static final ThreadLocal<PoseStack> scratch = ThreadLocal.withInitial(PoseStack::new);

    static void outline(
            SubmitNodeCollector queue,
            PoseStack poses,
            VoxelShape shape,
            RenderType type,
            int color,
            float width,
            boolean unused) {
        queue.submitCustomGeometry(
            poses,
            type,
            (pose, consumer) -> {
                PoseStack stack = scratch.get();
                // ShapeRenderer takes a PoseStack, so the callback's pose overwrites this thread's
                // top entry; nothing is pushed, so the stack never grows.
                stack.last().set(pose);
                // Zero offsets: the copied pose alone positions the shape.
                ShapeRenderer.renderShape(stack, consumer, shape, 0.0, 0.0, 0.0, color, width);
            });
    }
}
