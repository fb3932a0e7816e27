/*
 * Draws a five-line light-meter panel in the top-left corner from the latest LightMeterState
 * snapshot. render checks the meter and the screen size, then asks linesFor for the text, which is
 * rebuilt only when the snapshot, width, font or language changes. Each of the two cells
 * contributes a heading line and a levels line, and fit shortens every line to the panel's text
 * width, adding an ellipsis when there is room.
 */
package dev.praseodymium.lightmeter.client;

import dev.praseodymium.client.PortHud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
final class LightMeterHud implements PortHud.Element {
    private final class_310 client;
    private final LightMeterState meter;
    /**
     * Cache keys are compared by identity, and LightMeterState creates a new Snapshot for each
     * sample, so the text is rebuilt at most once per sample unless width, font or language
     * change.
     */
    private LightMeterState.Snapshot cachedReading;
    private int cachedWidth = -1;
    private class_327 cachedFont;
    private class_2477 cachedLanguage;
    private String[] cachedLines;

    LightMeterHud(class_310 client, LightMeterState meter) {
        this.client = client;
        this.meter = meter;
    }

    @Override
    public void render(class_332 graphics, class_9779 deltaTracker) {
        final var reading = meter.snapshot();
        // Screens narrower or shorter than 80 pixels get no panel.
        if (!meter.canDisplay() || reading == null || graphics.method_51421() < 80 || graphics.method_51443() < 80) {
            return;
        }

        // Keeps a 6-pixel margin on each side and caps the width at 244; a 200-pixel-wide screen
        // gives a width of 188.
        final int width = Math.min(244, graphics.method_51421() - 12);
        final var lines = linesFor(reading, width);

        // Both calls cover rows 6 to 70; the second spans only x 6 to 8, at the panel's left edge.
        graphics.method_25294(6, 6, 6 + width, 70, 0xCA101D22);
        graphics.method_25294(6, 6, 8, 70, 0xFF78D5C5);
        graphics.method_51433(client.field_1772, lines[0], 13, 11, 0xFFADEBDD, false);
        graphics.method_51433(client.field_1772, lines[1], 13, 24, 0xFFB8C6CA, false);
        graphics.method_51433(client.field_1772, lines[2], 13, 34, 0xFFE1E8E8, false);
        graphics.method_51433(client.field_1772, lines[3], 13, 46, 0xFFB8C6CA, false);
        graphics.method_51433(client.field_1772, lines[4], 13, 56, 0xFFE1E8E8, false);
    }

    String[] linesFor(LightMeterState.Snapshot reading, int width) {
        final var language = class_2477.method_10517();
        if (cachedLines != null && cachedReading == reading && cachedWidth == width &&
                cachedFont == client.field_1772 && cachedLanguage == language) {
            return cachedLines;
        }

        // Index 0 holds the title, 1 and 2 the feet cell, and 3 and 4 the adjacent cell.
        final var lines = new String[5];
        lines[0] = fit(class_2561.method_43471("hud.praseodymium_lightmeter.title"), width);
        cell(lines, 1, reading.feet(), "hud.praseodymium_lightmeter.feet", width);
        cell(lines, 3, reading.adjacent(), "hud.praseodymium_lightmeter.adjacent", width);

        cachedReading = reading;
        cachedWidth = width;
        cachedFont = client.field_1772;
        cachedLanguage = language;
        cachedLines = lines;
        return lines;
    }

    private void cell(String[] lines, int offset, LightMeterState.Cell cell, String labelKey, int width) {
        // A null cell, as when nothing adjacent is targeted, shows its label and the aim prompt
        // instead of coordinates.
        if (cell == null) {
            lines[offset] = fit(class_2561.method_43471(labelKey), width);
            lines[offset + 1] = fit(class_2561.method_43471("hud.praseodymium_lightmeter.aim"), width);
            return;
        }

        final var position = cell.position();
        lines[offset] = fit(class_2561.method_43469("hud.praseodymium_lightmeter.position",
                class_2561.method_43471(labelKey), position.method_10263(), position.method_10264(),
                position.method_10260()), width);
        // The switch covers all three Availability values, so adding a value fails compilation
        // until it is handled here.
        final var levels = switch (cell.availability()) {
            case AVAILABLE -> class_2561.method_43469("hud.praseodymium_lightmeter.levels",
                    cell.blockLight(), cell.skyLight());
            case UNLOADED -> class_2561.method_43471("hud.praseodymium_lightmeter.unloaded");
            case OUTSIDE_WORLD -> class_2561.method_43471("hud.praseodymium_lightmeter.outside");
        };
        lines[offset + 1] = fit(levels, width);
    }

    private String fit(class_2561 text, int width) {
        final var value = text.getString();
        // Text starts 7 pixels into the panel, so 14 pixels are reserved; a width of 188 leaves
        // 174 for text.
        final int available = Math.max(0, width - 14);
        if (client.field_1772.method_1727(value) <= available) {
            return value;
        }

        final int ellipsis = client.field_1772.method_1727("...");
        // When even the ellipsis doesn't fit, the text is cut to the available width with no
        // ellipsis.
        if (available < ellipsis) {
            return client.field_1772.method_27523(value, available);
        }
        return client.field_1772.method_27523(value, available - ellipsis) + "...";
    }
}
