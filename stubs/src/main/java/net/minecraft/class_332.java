// Stand-in for Minecraft: the 2D draw context. There is no picture: it keeps the text and items
// drawn, with their positions, so the session can print them.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class class_332 {
	private final int width;
	private final int height;
	private final class_4587 matrices = new class_4587();
	private final Deque<int[]> scissors = new ArrayDeque<>();
	private final List<String> drawn = new ArrayList<>();

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public List<String> drawn() {
		return drawn;
	}

	public int method_51421() {
		return width;
	}

	public int method_51443() {
		return height;
	}

	public class_4587 method_51448() {
		return matrices;
	}

	/**
	 * Draws and records nothing, where Minecraft fills the rectangle with the color.
	 */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
	}

	public void method_49601(int x, int y, int width, int height, int color) {
	}

	public void method_44379(int x1, int y1, int x2, int y2) {
		scissors.push(new int[] {x1, y1, x2, y2});
	}

	public void method_44380() {
		scissors.pop();
	}

	private void text(String text, int x, int y) {
		int[] clip = scissors.peek();
		// Only vertical overlap with the top scissor is checked, and a line partly inside is kept
		// whole, while Minecraft clips pixels on both axes.
		if (text.isEmpty() || clip != null && (y + 9 <= clip[1] || y >= clip[3])) return;
		drawn.add(text + " @" + x + "," + y);
	}

	public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
		text(text, x, y);
		return x + font.method_1727(text);
	}

	public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
		return method_51433(font, text.getString(), x, y, color, shadow);
	}

	public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
		return method_51433(font, text.text(), x, y, color, shadow);
	}

	public int method_25303(class_327 font, String text, int x, int y, int color) {
		return method_51433(font, text, x, y, color, true);
	}

	public void method_25300(class_327 font, String text, int centerX, int y, int color) {
		method_25303(font, text, centerX - font.method_1727(text) / 2, y, color);
	}

	public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
		method_25300(font, text.getString(), centerX, y, color);
	}

	public void method_35719(class_327 font, class_5481 text, int centerX, int y, int color) {
		method_25300(font, text.text(), centerX, y, color);
	}

	public void method_65179(class_327 font, class_2561 text, int x, int y, int width, int color) {
		for (class_5481 line : font.method_1728(text, width)) {
			method_51430(font, line, x, y, color, true);
			y += font.field_2000;
		}
	}

	public void method_51427(class_1799 stack, int x, int y) {
		if (!stack.method_7960()) drawn.add("item " + stack + " @" + x + "," + y);
	}

	/**
	 * Does nothing, where Minecraft draws the stack count and damage bar over the item.
	 */
	public void method_51431(class_327 font, class_1799 stack, int x, int y) {
	}

	public void method_51446(class_327 font, class_1799 stack, int x, int y) {
		drawn.add("tooltip " + stack);
	}

	public void tooltip(class_7919 tooltip) {
		drawn.add("tooltip " + tooltip.text().getString().replace('\n', ' '));
	}
}
