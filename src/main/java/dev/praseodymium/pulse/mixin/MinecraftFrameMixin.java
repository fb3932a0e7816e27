/*
 * Hooks method_1523 of class_310 at two points so PulseClient sees each call as a pair. At the
 * head it passes renderLevel to beginFrame. Right after the method_15998 invocation it calls
 * presented, which is where the frame timestamp is taken.
 */
package dev.praseodymium.pulse.mixin;

import dev.praseodymium.pulse.PulseClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class MinecraftFrameMixin {

    @Inject(method = "method_1523", at = @At("HEAD"))
    private void praseodymiumPulse$beginFrame(boolean renderLevel, CallbackInfo ci) {
        PulseClient.beginFrame((class_310) (Object) this, renderLevel);
    }

    /**
     * Shift AFTER places the call once method_15998 has returned, so the recorded time follows
     * that call.
     */
    @Inject(
        method = "method_1523",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1041;method_15998(Lnet/minecraft/class_10219;)V",
            shift = At.Shift.AFTER
        )
    )
    private void praseodymiumPulse$presented(boolean renderLevel, CallbackInfo ci) {
        PulseClient.presented((class_310) (Object) this);
    }
}
