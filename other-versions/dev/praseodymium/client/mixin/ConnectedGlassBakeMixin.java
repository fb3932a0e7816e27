/*
 * Hooks every return of class_1088.method_15878 and replaces its result with
 * ConnectedGlassModelPlugin.wrap applied to the id and the model about to be returned. Whatever
 * wrap returns becomes the method's result, including the same model or null.
 */
package dev.praseodymium.client.mixin;

import dev.praseodymium.client.ConnectedGlassModelPlugin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1087;
import net.minecraft.class_1088;
import net.minecraft.class_2960;
import net.minecraft.class_3665;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1088.class)
public abstract class ConnectedGlassBakeMixin {
    /**
     * cancellable = true is required for setReturnValue to take effect at a RETURN injection
     * point.
     */
    @Inject(method = "method_15878", at = @At("RETURN"), cancellable = true)
    private void praseodymium$connectedGlass(class_2960 id, class_3665 state, CallbackInfoReturnable<class_1087> cir) {
        cir.setReturnValue(ConnectedGlassModelPlugin.wrap(id, cir.getReturnValue()));
    }
}
