// Stand-in for Minecraft: the particle manager. New particles wait in a queue until the next
// tick moves them into their sheet's group.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.TreeMap;

public class class_702 {
	protected class_638 field_3834;
	private final Map<class_3999, Queue<class_703>> field_3830 = new LinkedHashMap<>();
	private final Queue<class_703> field_3836 = new ArrayDeque<>();
	private final Map<class_5878, Integer> groupCounts = new IdentityHashMap<>();
	private int lastFrameQuads;

	public void method_3063(class_638 world) {
		this.field_3834 = world;
		method_48015();
	}

	/** Spawns particles by id; false when the id is unknown. */
	public boolean spawn(String id, double x, double y, double z) {
		class_703 particle = switch (id) {
			case "minecraft:cloud" -> new class_704(field_3834, x, y, z);
			case "minecraft:smoke" -> new class_717(field_3834, x, y, z);
			case "minecraft:poof" -> new class_696(field_3834, x, y, z);
			case "minecraft:white_smoke" -> new class_8899(field_3834, x, y, z);
			case "minecraft:campfire_cosy_smoke" -> new class_3937(field_3834, x, y, z);
			case "minecraft:flame" -> new class_688(field_3834, x, y, z);
			case "minecraft:explosion_emitter" -> new class_3998(field_3834, x, y, z);
			default -> null;
		};
		if (particle == null) return false;
		method_3058(particle);
		return true;
	}

	public void method_3058(class_703 particle) {
		Optional<class_5878> group = particle.method_34019();
		if (group.isPresent()) {
			if (groupCounts.getOrDefault(group.get(), 0) < group.get().method_34037()) {
				field_3836.add(particle);
				method_34022(group.get(), 1);
			}
		} else {
			field_3836.add(particle);
		}
	}

	public void method_3057() {
		for (Queue<class_703> queue : field_3830.values()) {
			tickParticles(queue);
		}
		if (!field_3836.isEmpty()) {
			class_703 particle;
			while ((particle = field_3836.poll()) != null) {
				// Sheet queues are unbounded here; the game's hold at most 16384 particles per
				// sheet and drop the oldest.
				field_3830.computeIfAbsent(particle.method_18122(), sheet -> new ArrayDeque<>()).add(particle);
			}
		}
	}

	private void tickParticles(Queue<class_703> queue) {
		Iterator<class_703> iterator = queue.iterator();
		while (iterator.hasNext()) {
			class_703 particle = iterator.next();
			particle.method_3070();
			if (!particle.method_3086()) {
				particle.method_34019().ifPresent(group -> method_34022(group, -1));
				iterator.remove();
			}
		}
	}

	protected void method_34022(class_5878 group, int count) {
		groupCounts.merge(group, count, Integer::sum);
	}

	public void method_48015() {
		field_3830.clear();
		field_3836.clear();
		groupCounts.clear();
	}

	public void method_3049(class_4184 camera, float tickDelta, class_4597.class_4598 vertexConsumers) {
		class_4588 buffer = vertexConsumers.getBuffer(class_1921.particles());
		for (Map.Entry<class_3999, Queue<class_703>> entry : field_3830.entrySet()) {
			if (entry.getKey() == class_3999.field_17832) continue;
			for (class_703 particle : entry.getValue()) {
				particle.method_3074(buffer, camera, tickDelta);
			}
		}
		lastFrameQuads = vertexConsumers.vertices(class_1921.particles()).size() / 4;
	}

	/** Particles held in groups and waiting, by sheet, for the session's "particles" line. */
	public String describe() {
		Map<String, Integer> counts = new TreeMap<>();
		int total = field_3836.size();
		for (Map.Entry<class_3999, Queue<class_703>> entry : field_3830.entrySet()) {
			counts.put(entry.getKey().toString(), entry.getValue().size());
			total += entry.getValue().size();
		}
		return "particles " + total + " (pending " + field_3836.size() + ", by sheet " + counts + "), quads drawn " + lastFrameQuads;
	}
}
