/*
 * Client-only Mixin accessor that lets other code read one long field of class_9919 through an
 * interface getter.
 */
package dev.praseodymium.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_9919;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_9919.class)
public interface FramerateLimitTrackerAccessor {
    /**
     * Mixin implements this getter at load time, returning the named field's current value; no
     * setter exists, so access is read-only.
     */
    @Accessor("field_52733")
    long praseodymium$latestInputTime();
}
