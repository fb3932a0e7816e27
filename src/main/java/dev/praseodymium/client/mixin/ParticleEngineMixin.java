/*
 * Keeps the count of particles held by class_702 at or below controller.particleBudget(), ignoring
 * particles whose method_18122 is class_3999.field_17832. The count is the size of every other
 * group in field_3830 plus praseodymium$pendingVisualParticles. That field counts particles
 * waiting in field_3836: it rises when method_3058 adds one and falls when method_3057 polls one.
 * method_3058 rejects new particles once the count reaches the budget. At the start of each
 * method_3057, any excess left by a lowered budget is removed. Nothing is limited while the
 * controller or field_3834 is null.
 */
package dev.praseodymium.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.praseodymium.client.AdaptivePerformanceController;
import dev.praseodymium.client.PraseodymiumClient;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3999;
import net.minecraft.class_5878;
import net.minecraft.class_638;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Admits no more visual particles than the active budget and enforces it after reductions. */
@Environment(EnvType.CLIENT)
@Mixin(class_702.class)
public abstract class ParticleEngineMixin {
	@Shadow
	protected class_638 field_3834;
	@Shadow
	@Final
	private Map<class_3999, Queue<class_703>> field_3830;
	@Shadow
	@Final
	private Queue<class_703> field_3836;
	@Shadow
	protected abstract void method_34022(class_5878 limit, int amount);
	@Unique
	private int praseodymium$pendingVisualParticles;

	@Inject(method = "method_3058", at = @At("HEAD"), cancellable = true)
	private void praseodymium$capIncomingParticles(class_703 particle, CallbackInfo ci) {
		AdaptivePerformanceController controller = PraseodymiumClient.controller();
		if (controller == null || field_3834 == null) return;
		if (particle.method_18122() == class_3999.field_17832) return;
		// The rejected particle has method_3085 called before the add is cancelled. A false
		// method_3086 rejects it even when under budget.
		if (!particle.method_3086() || praseodymium$retainedCount() >= controller.particleBudget()) {
			particle.method_3085();
			ci.cancel();
		}
	}

	@WrapOperation(
			method = "method_3058",
			at = @At(value = "INVOKE", target = "Ljava/util/Queue;add(Ljava/lang/Object;)Z")
	)
	private boolean praseodymium$countQueuedVisuals(Queue<class_703> queue, Object value, Operation<Boolean> original) {
		boolean added = original.call(queue, value);
		// Only additions to field_3836 change the count, and only when add returns true.
		if (added && queue == field_3836 && ((class_703) value).method_18122() != class_3999.field_17832) {
			praseodymium$pendingVisualParticles++;
		}
		return added;
	}

	@WrapOperation(
			method = "method_3057",
			at = @At(value = "INVOKE", target = "Ljava/util/Queue;poll()Ljava/lang/Object;")
	)
	private Object praseodymium$countTransferredVisuals(Queue<class_703> queue, Operation<Object> original) {
		Object value = original.call(queue);
		// The matching decrement, so a particle leaves the pending count as it is polled from
		// field_3836.
		if (value instanceof class_703 particle && queue == field_3836
				&& particle.method_18122() != class_3999.field_17832) {
			praseodymium$pendingVisualParticles--;
		}
		return value;
	}

	@Inject(method = "method_48015", at = @At("TAIL"))
	private void praseodymium$clearVisualCount(CallbackInfo ci) {
		// The count restarts at zero once method_48015 returns.
		praseodymium$pendingVisualParticles = 0;
	}

	@Inject(method = "method_3057", at = @At("HEAD"))
	private void praseodymium$trimAfterBudgetReduction(CallbackInfo ci) {
		AdaptivePerformanceController controller = PraseodymiumClient.controller();
		if (controller == null || field_3834 == null) return;
		int excess = praseodymium$retainedCount() - controller.particleBudget();
		if (excess <= 0) return;

		// Drain the largest visual group first, oldest particles at its head, then fall back to pending visuals.
		while (excess > 0) {
			// For example, with budget 10, groups of 80 and 30, and 5 pending, the excess is 105.
			// All 80 go from the first group, then 25 from the second, leaving 5 + 5 = 10.
			Queue<class_703> largest = null;
			for (Map.Entry<class_3999, Queue<class_703>> entry : field_3830.entrySet()) {
				if (entry.getKey() == class_3999.field_17832) continue;
				Queue<class_703> group = entry.getValue();
				// On a tie, the group met first in the map's iteration order is kept.
				if (largest == null || group.size() > largest.size()) largest = group;
			}
			// Stops once every counted group is empty; any remaining excess comes from the pending
			// queue.
			if (largest == null || largest.isEmpty()) break;

			int toRemove = Math.min(excess, largest.size());
			for (int i = 0; i < toRemove; i++) {
				class_703 discarded = largest.poll();
				if (discarded == null) break;
				praseodymium$discardCountedParticle(discarded);
				excess--;
			}
		}

		Iterator<class_703> queued = field_3836.iterator();
		while (excess > 0 && queued.hasNext()) {
			class_703 discarded = queued.next();
			// Excluded particles stay queued and are not counted.
			if (discarded.method_18122() == class_3999.field_17832) continue;
			queued.remove();
			// Removed through the iterator rather than polled, so the pending count has to be
			// lowered here.
			praseodymium$pendingVisualParticles--;
			praseodymium$discardCountedParticle(discarded);
			excess--;
		}
	}

	@Unique
	private int praseodymium$retainedCount() {
		// Recomputed on each call by summing group sizes.
		int count = praseodymium$pendingVisualParticles;
		for (Map.Entry<class_3999, Queue<class_703>> entry : field_3830.entrySet()) {
			if (entry.getKey() != class_3999.field_17832) count += entry.getValue().size();
		}
		return count;
	}

	@Unique
	private void praseodymium$discardCountedParticle(class_703 particle) {
		particle.method_3085();
		// Returns the particle's class_5878 allowance, if it has one, by passing -1 to
		// method_34022.
		particle.method_34019().ifPresent(limit -> method_34022(limit, -1));
	}
}
