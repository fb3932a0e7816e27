// Stand-in for Minecraft: the client's chunk cache. A chunk is loaded while it lies within the
// view distance of the chunk the player stands in.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_631 {
	private final class_638 world;
	private final Map<Long, class_2818> chunks = new HashMap<>();

	class_631(class_638 world) {
		this.world = world;
	}

	public class_2818 method_2857(int x, int z, class_2806 status, boolean create) {
		// Status and create are ignored: a chunk out of range gives null even with create true,
		// where the game hands back its empty chunk.
		return loaded(x, z) ? stored(x, z) : null;
	}

	boolean loaded(int x, int z) {
		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		int centerX = player == null ? 0 : player.method_31476().field_9181;
		int centerZ = player == null ? 0 : player.method_31476().field_9180;
		int radius = client.field_1690.method_42503().method_41753();
		return Math.abs(x - centerX) <= radius && Math.abs(z - centerZ) <= radius;
	}

	/** The chunk's data, kept whether or not it is loaded now. */
	class_2818 stored(int x, int z) {
		return chunks.computeIfAbsent((long) x << 32 | (z & 0xFFFFFFFFL),
				key -> new class_2818(new class_1923(x, z), world.method_31607(), world.method_31605() >> 4));
	}
}
