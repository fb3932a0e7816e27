/*
 * Generated accessors that read seven class_703 fields. Each getter maps to the field_ name in its
 * @Accessor. They cover one class_638 field and six doubles, which the getters name as current and
 * old X, Y and Z.
 */
package dev.praseodymium.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads a particle's level and current and previous position. */
@Environment(EnvType.CLIENT)
@Mixin(class_703.class)
public interface ParticleAccessor {
	@Accessor("field_3851")
	class_638 praseodymium$getLevel();

	@Accessor("field_3874")
	double praseodymium$getX();

	@Accessor("field_3854")
	double praseodymium$getY();

	@Accessor("field_3871")
	double praseodymium$getZ();

	@Accessor("field_3858")
	double praseodymium$getOldX();

	@Accessor("field_3838")
	double praseodymium$getOldY();

	@Accessor("field_3856")
	double praseodymium$getOldZ();
}
