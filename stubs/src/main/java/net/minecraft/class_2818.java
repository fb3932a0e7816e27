// Stand-in for Minecraft: a loaded chunk, its sections from the world's bottom to top.
package net.minecraft;

public final class class_2818 {
	private final class_1923 pos;
	private final int bottomY;
	private final class_2826[] sections;

	public class_2818(class_1923 pos, int bottomY, int sectionCount) {
		this.pos = pos;
		this.bottomY = bottomY;
		this.sections = new class_2826[sectionCount];
		for (int i = 0; i < sectionCount; i++) sections[i] = new class_2826();
	}

	public class_1923 method_12004() {
		return pos;
	}

	public class_2826[] method_12006() {
		return sections;
	}

	public int method_31607() {
		return bottomY;
	}

	/** True when every section is empty. */
	public boolean method_12223() {
		// Minecraft's loaded chunk gives false here whatever its sections hold; this one checks
		// each section.
		for (class_2826 section : sections) {
			if (!section.method_38292()) return false;
		}
		return true;
	}

	public class_2680 method_8320(class_2338 pos) {
		int section = (pos.method_10264() - bottomY) >> 4;
		if (section < 0 || section >= sections.length) return class_2246.field_10124.method_9564();
		return sections[section].method_12254(pos.method_10263() & 15, pos.method_10264() - bottomY & 15, pos.method_10260() & 15);
	}

	public void method_12010(class_2338 pos, class_2680 state) {
		int section = (pos.method_10264() - bottomY) >> 4;
		if (section < 0 || section >= sections.length) return;
		sections[section].method_12256(pos.method_10263() & 15, pos.method_10264() - bottomY & 15, pos.method_10260() & 15, state);
	}
}
