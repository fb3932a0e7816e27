/*
 * Mixin accessor that exposes a ParticleGroup's particles queue field so client code can read it.
 */
package dev.praseodymium.client.mixin;

import java.util.Queue;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleGroup;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ParticleGroup.class)
public interface ParticleGroupAccessor {
	/**
	 * Mixin generates this getter, which returns the queue object stored in the named field.
	 */
	@Accessor("particles")
	Queue<Particle> praseodymium$particles();
}
