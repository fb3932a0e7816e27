// Stand-in for Minecraft: a 16^3 section of a chunk.
package net.minecraft;

import java.util.function.Predicate;

public final class class_2826 {
	private final class_2680[] states = new class_2680[4096];
	private int nonAir;

	public class_2826() {
		java.util.Arrays.fill(states, class_2246.field_10124.method_9564());
	}

	public class_2680 method_12254(int x, int y, int z) {
		return states[y << 8 | z << 4 | x];
	}

	public class_2680 method_12256(int x, int y, int z, class_2680 state) {
		int index = y << 8 | z << 4 | x;
		class_2680 old = states[index];
		if (!old.method_26215()) nonAir--;
		// Only non-air blocks are counted here, while Minecraft's chunk section also counts
		// random-ticking blocks and fluids.
		if (!state.method_26215()) nonAir++;
		states[index] = state;
		return old;
	}

	public boolean method_38292() {
		return nonAir == 0;
	}

	public boolean method_19523(Predicate<class_2680> predicate) {
		for (class_2680 state : states) {
			if (predicate.test(state)) return true;
		}
		return false;
	}
}
