/*
 * Hooks the head of class_4184.method_19337 so that each call clears zoom state through
 * PraseodymiumLensClient.onCameraReset.
 */
package dev.praseodymium.lens.mixin;

import dev.praseodymium.lens.PraseodymiumLensClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
abstract class CameraFovMixin {
    @Inject(method = "method_19337", at = @At("HEAD"))
    private void praseodymiumLens$clearZoom(CallbackInfo ci) {
        // onCameraReset ignores this unless it is the camera held by client.field_1773.
        PraseodymiumLensClient.onCameraReset((class_4184) (Object) this);
    }
}
