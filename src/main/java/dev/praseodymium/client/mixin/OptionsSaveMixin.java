/*
 * Wraps each method_41753 call inside method_42570 of the nested class class_315$3, so the value
 * written for an option can differ from its current value.
 */
package dev.praseodymium.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.praseodymium.client.AdaptivePerformanceController;
import dev.praseodymium.client.PraseodymiumClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Lets the performance controller choose the value written when options are saved. */
@Environment(EnvType.CLIENT)
@Mixin(targets = "net/minecraft/class_315$3")
public abstract class OptionsSaveMixin {
	@WrapOperation(
			method = "method_42570(Ljava/lang/String;Lnet/minecraft/class_7172;)V",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7172;method_41753()Ljava/lang/Object;")
	)
	private Object praseodymium$serializePlayerPreference(class_7172<Object> option, Operation<Object> original) {
		// The original getter is always called first. With no controller its result passes through
		// unchanged; otherwise controller.preferenceForSave decides the returned value from the
		// option and that result.
		Object currentValue = original.call(option);
		AdaptivePerformanceController controller = PraseodymiumClient.controller();
		return controller == null ? currentValue : controller.preferenceForSave(option, currentValue);
	}
}
