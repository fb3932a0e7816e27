/*
 * At the head of class_702.method_3049, calls ParticleOcclusionCuller.shared().beginFrame() once
 * per call, before any of the method's own work. The shared culler's per-frame state is reset
 * there.
 */
package dev.praseodymium.client.mixin;

import dev.praseodymium.client.ParticleOcclusionCuller;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_4597;
import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Starts a new particle occlusion frame before particles are rendered. */
@Environment(EnvType.CLIENT)
@Mixin(class_702.class)
public abstract class ParticleEngineOcclusionMixin {
	@Inject(method = "method_3049", at = @At("HEAD"))
	private void praseodymium$beginParticleOcclusionFrame(
			class_4184 camera,
			float partialTick,
			class_4597.class_4598 buffers,
			CallbackInfo ci
	) {
		ParticleOcclusionCuller.shared().beginFrame();
	}
}
