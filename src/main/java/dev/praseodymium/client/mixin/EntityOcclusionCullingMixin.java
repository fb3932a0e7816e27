/*
 * Mixin on class_897 that, after method_3933 has returned true for an entity, asks the performance
 * controller whether blocks hide it and turns the result to false if so.
 */
package dev.praseodymium.client.mixin;

import dev.praseodymium.client.AdaptivePerformanceController;
import dev.praseodymium.client.PraseodymiumClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4604;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Asks the performance controller about each entity the renderer would draw. */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
abstract class EntityOcclusionCullingMixin {
	/**
	 * Runs at RETURN, so only entities that pass the renderer's own checks are asked about. The
	 * x, y and z the renderer receives are the camera's position.
	 */
	@Inject(method = "method_3933", at = @At("RETURN"), cancellable = true)
	private void praseodymium$hideOccludedEntity(class_1297 entity, class_4604 frustum, double x, double y, double z,
			CallbackInfoReturnable<Boolean> cir) {
		AdaptivePerformanceController controller = PraseodymiumClient.controller();
		// A false result is never changed, and nothing happens before the entrypoint has built the
		// controller.
		if (cir.getReturnValueZ() && controller != null && controller.hideEntity((class_897<?>) (Object) this, entity, x, y, z)) {
			cir.setReturnValue(false);
		}
	}
}
