/*
 * Draws a fixed-size panel with three text labels and a bar graph of frame durations taken from
 * the shared FrameWindow. The labels are cached strings rebuilt only by refreshText or cleared by
 * clearText, both called from PulseClient. render runs each frame, reads the window's size and
 * column maxima directly, and falls back to placeholders whenever the window is empty. canDisplay
 * gates all drawing on PulseClient.enabled() and on client state.
 */
package dev.praseodymium.pulse;

import dev.praseodymium.client.PortHud;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
final class PulseHud implements PortHud.Element {

    private static final int WIDTH = 158;
    private static final int HEIGHT = 83;
    private static final int GRAPH_HEIGHT = 23;

    private final FrameWindow window;
    /**
     * These defaults match both clearText and the fallbacks in render.
     */
    private String rate = "Waiting for frames...";
    private String peak = "Peak -- ms";
    private String span = "0 / 240 frames";

    PulseHud(FrameWindow window) {
        this.window = window;
    }

    void clearText() {
        rate = "Waiting for frames...";
        peak = "Peak -- ms";
        span = "0 / 240 frames";
    }

    String rateLabel() {
        return rate;
    }

    void refreshText() {
        // An empty window restores the placeholders rather than formatting statistics of no
        // frames.
        if (window.size() == 0) {
            clearText();
            return;
        }
        rate = String.format(Locale.ROOT, "%.0f FPS | %.1f ms avg",
            window.framesPerSecond(), window.averageMilliseconds());
        // Nanoseconds are converted to milliseconds, so a worst frame of 72,300,000 ns shows as
        // "Peak 72.3 ms". Spikes are frames above 50,000,000 ns.
        peak = String.format(Locale.ROOT, "Peak %.1f ms | spikes %d",
            window.worstNanos() / 1_000_000.0D, window.spikeCount(50_000_000L));
        // A total of 4,000,000,000 ns shows as "4.00 s".
        span = String.format(Locale.ROOT, "%d frames / %.2f s",
            window.size(), window.totalNanos() / 1_000_000_000.0D);
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1772 != null) {
            class_327 font = client.field_1772;
            // Trim labels to the panel's inner width
            int limit = WIDTH - 14;
            rate = font.method_27523(rate, limit);
            peak = font.method_27523(peak, limit);
            span = font.method_27523(span, limit);
        }
    }

    @Override
    public void render(class_332 graphics, class_9779 deltaTracker) {
        class_310 client = class_310.method_1551();
        if (!canDisplay(client)) {
            return;
        }

        // The panel sits 6 px from the right edge but never left of x = 4. With a method_51421 of
        // 400, x = 400 - 158 - 6 = 236.
        int x = Math.max(4, graphics.method_51421() - WIDTH - 6);
        int y = graphics.method_51421() < 480 ? 80 : 6;
        // The panel is skipped when its bottom would come within 34 px of method_51443. With y =
        // 80, that happens when method_51443 is below 197.
        if (y + HEIGHT > graphics.method_51443() - 34) {
            return;
        }

        graphics.method_25294(x, y, x + WIDTH, y + HEIGHT, 0xD51A2026);
        graphics.method_25294(x, y, x + 2, y + HEIGHT, 0xFF7ED4C6);
        graphics.method_25303(client.field_1772, "PULSE  /  frame pacing", x + 7, y + 5, 0xFF9EE8D9);
        // The window size is checked on each frame because the cached labels are rebuilt only
        // every fifth tick.
        graphics.method_25303(client.field_1772, window.size() == 0 ? "Waiting for frames..." : rate, x + 7, y + 16, 0xFFF3F5F7);
        graphics.method_25303(client.field_1772, window.size() == 0 ? "Peak -- ms" : peak, x + 7, y + 26, 0xFFC4CED6);
        graphics.method_25303(client.field_1772, window.size() == 0 ? "0 / 240 frames" : span, x + 7, y + 36, 0xFFC4CED6);

        int graphX = x + 7;
        // The background spans the 23 px above graphBottom plus the bottom row.
        int graphBottom = y + 72;
        // Each column is one pixel wide, so at most 120 fit in the graph strip.
        int columns = Math.min(120, window.size());
        graphics.method_25294(graphX, graphBottom - GRAPH_HEIGHT, graphX + 120, graphBottom + 1, 0xFF10161B);
        // Reference line at a third of the graph height
        int targetY = graphBottom - (int) Math.round(GRAPH_HEIGHT / 3.0D);
        graphics.method_25294(graphX, targetY, graphX + 120, targetY + 1, 0xFF334B50);
        for (int i = 0; i < columns; i++) {
            long duration = window.columnMaximum(i, columns);
            // Bars scale 50 ms to the full 23 px, are rounded up, are capped at 23 and are never
            // below 1. For example, 16,666,667 ns gives ceil(7.67) = 8 px, and 100 ms is capped at
            // 23 px.
            int height = Math.max(1, (int) Math.min(GRAPH_HEIGHT, Math.ceil(duration / 50_000_000.0D * GRAPH_HEIGHT)));
            int color = duration > 50_000_000L ? 0xFFF27676
                : duration > 16_666_667L ? 0xFFE7C77E
                : 0xFF7ED4C6;
            // Columns are right-aligned, so with 30 columns, i = 0 lands at graphX + 90 and the
            // last column sits at the strip's right edge.
            int columnX = graphX + 120 - columns + i;
            graphics.method_25294(columnX, graphBottom - height, columnX + 1, graphBottom, color);
        }
        graphics.method_25303(client.field_1772, "50ms", graphX + 123, graphBottom - GRAPH_HEIGHT, 0xFF94A7B1);
        graphics.method_25303(client.field_1772, "spikes >50ms | max/column", x + 7, y + 74, 0xFF94A7B1);
    }

    static boolean canDisplay(class_310 client) {
        return PulseClient.enabled()
            && client != null
            && client.field_1687 != null
            && client.field_1724 != null
            && client.field_1772 != null
            && client.field_1705 != null
            && !client.field_1690.field_1842
            && client.field_1755 == null
            && client.method_18506() == null
            && (client.method_53526() == null || !client.method_53526().method_53536());
    }
}
