/*
 * Cancels a particle's method_3074 call at its head when the shared ParticleOcclusionCuller says
 * the particle should be culled. Only instances of the five particle classes tested below are
 * considered, and every other subclass of class_3940 passes through untouched. For those five, the
 * position for this frame is built from the old and current coordinates exposed through
 * ParticleAccessor, and the size comes from method_18132, both at the partialTick the original
 * call received.
 */
package dev.praseodymium.client.mixin;

import dev.praseodymium.client.ParticleOcclusionCuller;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;
import net.minecraft.class_3937;
import net.minecraft.class_3940;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_696;
import net.minecraft.class_704;
import net.minecraft.class_717;
import net.minecraft.class_8899;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_3940.class)
public abstract class SingleQuadParticleMixin {
    @Inject(method = "method_3074", at = @At("HEAD"), cancellable = true)
    private void praseodymium$hideBlockedCloudParticles(class_4588 vertices, class_4184 camera, float partialTick,
            CallbackInfo ci) {
        // The checks use the runtime type of this, so subclasses of the listed classes also
        // qualify.
        if (!((Object) this instanceof class_704 || (Object) this instanceof class_717
                || (Object) this instanceof class_696 || (Object) this instanceof class_8899
                || (Object) this instanceof class_3937)) {
            return;
        }

        final var accessor = (ParticleAccessor) this;
        final double renderX = class_3532.method_16436(partialTick, accessor.praseodymium$getOldX(),
                accessor.praseodymium$getX());
        final double renderY = class_3532.method_16436(partialTick, accessor.praseodymium$getOldY(),
                accessor.praseodymium$getY());
        final double renderZ = class_3532.method_16436(partialTick, accessor.praseodymium$getOldZ(),
                accessor.praseodymium$getZ());
        final var quadSize = ((class_3940) (Object) this).method_18132(partialTick);
        if (ParticleOcclusionCuller.shared().shouldCull(accessor.praseodymium$getLevel(), camera, renderX, renderY,
                renderZ, quadSize)) {
            // Cancelling skips the original method body for this call only; each later call is
            // tested again.
            ci.cancel();
        }
    }
}
