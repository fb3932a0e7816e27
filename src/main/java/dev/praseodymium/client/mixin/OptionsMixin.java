/*
 * After method_41748 runs on any class_7172, passes that option to
 * controller.onPlayerOptionChanged. Nothing happens while PraseodymiumClient.controller() is null.
 */
package dev.praseodymium.client.mixin;

import dev.praseodymium.client.AdaptivePerformanceController;
import dev.praseodymium.client.PraseodymiumClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Reports option value changes to the performance controller. */
@Environment(EnvType.CLIENT)
@Mixin(class_7172.class)
public abstract class OptionsMixin {
	/**
	 * TAIL places the call after the method body, so the controller sees the option as that body
	 * left it.
	 */
	@Inject(method = "method_41748", at = @At("TAIL"))
	private void praseodymium$rememberPlayerOption(Object requested, CallbackInfo ci) {
		AdaptivePerformanceController controller = PraseodymiumClient.controller();
		if (controller != null) controller.onPlayerOptionChanged((class_7172<?>) (Object) this);
	}
}
