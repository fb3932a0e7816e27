/*
 * Hooks the return of method_62358 on class_897 and, only when the entity argument is a
 * class_1685, replaces the returned class_238 with a grown copy; every other entity keeps the
 * original box.
 */
package dev.praseodymium.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1685;
import net.minecraft.class_238;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Expands the entity-cull AABB for tridents by 1.5 blocks on every side.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
abstract class TridentCullingBoundsMixin {
	@Inject(method = "method_62358", at = @At("RETURN"), cancellable = true)
	private void praseodymium$tridentExtremities(class_1297 entity, CallbackInfoReturnable<class_238> cir) {
		// Other entities get no setReturnValue call, so the value the method computed stands
		// unchanged.
		if (entity instanceof class_1685) {
			cir.setReturnValue(cir.getReturnValue().method_1014(1.5D));
		}
	}
}
