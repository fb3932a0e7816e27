/*
 * Passes the float returned by method_3196 on class_757, along with the camera, through
 * PraseodymiumLensClient.modifyFov, so that helper decides the final value on each return.
 */
package dev.praseodymium.lens.mixin;

import dev.praseodymium.lens.PraseodymiumLensClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
abstract class GameRendererFovMixin {
	@Inject(method = "method_3196(Lnet/minecraft/class_4184;FZ)F", at = @At("RETURN"), cancellable = true)
	private void praseodymiumLens$zoomProjection(class_4184 camera, float partialTick, boolean useSetting,
			CallbackInfoReturnable<Float> cir) {
		// The hook always replaces the result, whatever partialTick or useSetting were, so
		// modifyFov must return the input unchanged when it has nothing to alter.
		cir.setReturnValue(PraseodymiumLensClient.modifyFov(camera, cir.getReturnValueF()));
	}
}
