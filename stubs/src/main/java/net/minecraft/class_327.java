// Stand-in for Minecraft: the text renderer, measuring every character 6 px wide and lines 9 px tall.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
	public final int field_2000 = 9;

	public int method_1727(String text) {
		// Every character counts 6 px here, whatever it is, while Minecraft measures each glyph of
		// the font.
		return text.length() * 6;
	}

	public String method_27523(String text, int width) {
		return text.substring(0, Math.min(text.length(), Math.max(0, width) / 6));
	}

	/** Wraps at spaces where it can, at the width otherwise. */
	public List<class_5481> method_1728(class_2561 text, int width) {
		List<class_5481> lines = new ArrayList<>();
		int perLine = Math.max(1, width / 6);
		for (String paragraph : text.getString().split("\n", -1)) {
			String rest = paragraph;
			while (rest.length() > perLine) {
				int cut = rest.lastIndexOf(' ', perLine);
				if (cut <= 0) cut = perLine;
				lines.add(new class_5481(rest.substring(0, cut)));
				rest = rest.substring(cut).stripLeading();
			}
			lines.add(new class_5481(rest));
		}
		return lines;
	}
}
