// Stand-in for Minecraft: the small block list the stand-in world knows, with their items.
package net.minecraft;

import java.util.List;

public final class class_2246 {
	public static final class_2746 WATERLOGGED = class_2746.method_11825("waterlogged");
	public static final class_2754 FACING = class_2754.method_11850("facing", "north", "south", "west", "east");
	public static final class_2754 HALF = class_2754.method_11850("half", "top", "bottom");
	public static final class_2754 SLAB_TYPE = class_2754.method_11850("type", "top", "bottom", "double");
	public static final class_2754 STAIRS_SHAPE = class_2754.method_11850("shape", "straight", "inner_left", "inner_right", "outer_left", "outer_right");
	public static final class_2754 CHEST_TYPE = class_2754.method_11850("type", "single", "left", "right");

	public static final class_2248 field_10124 = block("air", new class_2248(List.of(), state -> class_259.method_1073(), false, false));
	public static final class_2248 field_10340 = block("stone", new class_2248(List.of(), state -> class_259.method_1077(), true, false));
	public static final class_2248 field_10033 = block("glass", new class_2248(List.of(), state -> class_259.method_1077(), false, false));
	public static final class_2248 field_10161 = block("oak_planks", new class_2248(List.of(), state -> class_259.method_1077(), true, false));
	public static final class_2248 field_10119 = block("oak_slab", new class_2248(List.of(SLAB_TYPE, WATERLOGGED), class_2246::slabShape, true, false));
	public static final class_2248 field_10563 = block("oak_stairs", new class_2248(List.of(FACING, HALF, STAIRS_SHAPE, WATERLOGGED), class_2246::stairsShape, true, false));
	public static final class_2248 field_10336 = block("torch", new class_2248(List.of(), state -> class_259.method_1073(), false, false));
	public static final class_2248 field_10034 = block("chest", new class_2248(List.of(FACING, CHEST_TYPE, WATERLOGGED), state -> class_259.method_1081(1 / 16D, 0, 1 / 16D, 15 / 16D, 14 / 16D, 15 / 16D), false, true));

	private class_2246() {
	}

	static void bootstrap() {
		for (String item : List.of("stick", "diamond", "debug_stick", "trident")) {
			class_7923.field_41178.register(item, new class_1792());
		}
	}

	static {
		for (class_2248 block : List.of(field_10119, field_10563, field_10034)) {
			class_2680 state = block.method_9564().method_11657(WATERLOGGED, false);
			if (block.property("half") != null) state = state.method_11657(HALF, "bottom");
			block.method_9590(block == field_10119 ? state.method_11657(SLAB_TYPE, "bottom") : state);
		}
	}

	private static class_2248 block(String id, class_2248 block) {
		class_7923.field_41175.register(id, block);
		if (!id.equals("air")) class_7923.field_41178.register(id, new class_1747(block));
		return block;
	}

	private static class_265 slabShape(class_2680 state) {
		return switch (state.method_11654(SLAB_TYPE)) {
			case "top" -> class_259.method_1081(0, 0.5, 0, 1, 1, 1);
			case "bottom" -> class_259.method_1081(0, 0, 0, 1, 0.5, 1);
			default -> class_259.method_1077();
		};
	}

	/**
	 * The stairs shape property is ignored, so inner and outer corners get the straight shape
	 * here, unlike Minecraft, whose corner stairs have other shapes.
	 */
	private static class_265 stairsShape(class_2680 state) {
		boolean top = state.method_11654(HALF).equals("top");
		class_265 slab = top ? class_259.method_1081(0, 0.5, 0, 1, 1, 1) : class_259.method_1081(0, 0, 0, 1, 0.5, 1);
		double y1 = top ? 0 : 0.5;
		class_265 step = switch (state.method_11654(FACING)) {
			case "north" -> class_259.method_1081(0, y1, 0, 1, y1 + 0.5, 0.5);
			case "south" -> class_259.method_1081(0, y1, 0.5, 1, y1 + 0.5, 1);
			case "west" -> class_259.method_1081(0, y1, 0, 0.5, y1 + 0.5, 1);
			default -> class_259.method_1081(0.5, y1, 0, 1, y1 + 0.5, 1);
		};
		return class_259.method_1084(slab, step);
	}
}
