/*
 * While the menu screen is open, draws the status lines of the enclosed-space checker and the scan
 * block highlighter near the bottom of the screen. Each non-empty status is wrapped to the screen
 * width minus 16 pixels, and the lines are stacked 10 pixels apart.
 */
package dev.praseodymium.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5481;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public final class HotbarSwapperOverlay implements PortHud.Element {
	private final class_310 minecraft;

	public HotbarSwapperOverlay(class_310 minecraft) {
		this.minecraft = minecraft;
	}

	@Override
	public boolean active() {
		// Only shown while the menu screen is open.
		return minecraft.field_1755 instanceof PraseodymiumMenuScreen;
	}

	@Override
	public void render(class_332 graphics, class_9779 deltaTracker) {
		List<class_5481> lines = new ArrayList<>();
		for (class_2561 status : List.of(
				PraseodymiumClient.enclosedSpaceChecker().statusComponent(),
				PraseodymiumClient.scanBlockHighlighter().statusComponent()
		)) {
			if (!status.getString().isEmpty()) {
				// A status can wrap into several lines, and all of them are collected before y is
				// computed; for example, 3 lines on a 240-pixel-high screen start at y = 142.
				lines.addAll(minecraft.field_1772.method_1728(status, graphics.method_51421() - 16));
			}
		}
		// Centered lines that stack upward, ending 68 pixels above the bottom edge.
		int y = graphics.method_51443() - 68 - lines.size() * 10;
		for (class_5481 line : lines) {
			graphics.method_35719(minecraft.field_1772, line, graphics.method_51421() / 2, y, 0xFFFFFFFF);
			y += 10;
		}
	}
}
