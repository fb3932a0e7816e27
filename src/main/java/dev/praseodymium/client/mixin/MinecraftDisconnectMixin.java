/*
 * At the head of both class_310 methods, method_18096 and method_52703, calls
 * PraseodymiumClient.beforeLevelTeardown with the instance, before either method body runs.
 */
package dev.praseodymium.client.mixin;

import dev.praseodymium.client.PraseodymiumClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Notifies the client before the current level is torn down. */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
abstract class MinecraftDisconnectMixin {
	@Inject(method = {"method_18096(Lnet/minecraft/class_437;Z)V", "method_52703(Lnet/minecraft/class_437;)V"}, at = @At("HEAD"))
	private void praseodymium$beforeLevelTeardown(CallbackInfo ci) {
		// The cast through Object is needed because the mixin class is not a class_310 at compile
		// time.
		PraseodymiumClient.beforeLevelTeardown((class_310) (Object) this);
	}
}
