/*
 * Mixin invokers on class_897 that call method_62358, which returns a class_238 for a class_1297,
 * and method_62406, which returns a boolean for one.
 */
package dev.praseodymium.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_238;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes entity renderer culling helpers. */
@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public interface EntityRendererAccessor {
	@Invoker("method_62358")
	class_238 praseodymium$getBoundingBoxForCulling(class_1297 entity);

	@Invoker("method_62406")
	boolean praseodymium$affectedByCulling(class_1297 entity);
}
