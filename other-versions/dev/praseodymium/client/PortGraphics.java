/*
 * Wraps one class_4587 pose and routes each drawing call through it to class_332 static helpers,
 * class_327 text methods or the item renderer, so PortScreen and PortWidget hand subclasses one
 * object instead of a raw pose. The constructor stores the pose reference, so changes made through
 * pose() affect every later call on this instance. Item drawing pushes that pose onto
 * RenderSystem's model-view stack for the length of the draw and pops it afterwards.
 */
package dev.praseodymium.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5481;

/** Thin rendering facade over MatrixStack + vanilla helpers. */
@Environment(EnvType.CLIENT)
public final class PortGraphics {
    private final class_4587 pose;

    public PortGraphics(class_4587 pose) {
        this.pose = pose;
    }

    /** Raw matrix access for code that needs it; prefer the wrappers. */
    public class_4587 pose() {
        return this.pose;
    }

    /**
     * Read from the client instance on each call, so the value tracks the current window rather
     * than a size cached at construction.
     */
    public int guiWidth() {
        return class_310.method_1551().method_22683().method_4486();
    }

    public int guiHeight() {
        return class_310.method_1551().method_22683().method_4502();
    }

    public void fill(int x, int y, int right, int bottom, int color) {
        class_332.method_25294(this.pose, x, y, right, bottom, color);
    }

    /**
     * Four 1-pixel fills on the inside edges of the w by h box, with right and bottom exclusive.
     * For x=10, y=20, w=30, h=5: top spans rows 20 to 21, bottom 24 to 25, left columns 10 to 11,
     * right 39 to 40; corners are covered by two fills each.
     */
    public void renderOutline(int x, int y, int w, int h, int color) {
        fill(x, y, x + w, y + 1, color);
        fill(x, y + h - 1, x + w, y + h, color);
        fill(x, y, x + 1, y + h, color);
        fill(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * These three five-argument overloads pick shadow = true; the six-argument forms let callers
     * turn it off.
     */
    public int drawString(class_327 font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(class_327 font, class_2561 text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(class_327 font, class_5481 text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(class_327 font, String text, int x, int y, int color, boolean shadow) {
        return shadow
            ? font.method_1720(this.pose, text, x, y, color)
            : font.method_1729(this.pose, text, x, y, color);
    }

    public int drawString(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return shadow
            ? font.method_30881(this.pose, text, x, y, color)
            : font.method_30883(this.pose, text, x, y, color);
    }

    public int drawString(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        return shadow
            ? font.method_27517(this.pose, text, x, y, color)
            : font.method_27528(this.pose, text, x, y, color);
    }

    public void drawCenteredString(class_327 font, String text, int x, int y, int color) {
        class_332.method_25300(this.pose, font, text, x, y, color);
    }

    public void drawCenteredString(class_327 font, class_2561 text, int x, int y, int color) {
        class_332.method_27534(this.pose, font, text, x, y, color);
    }

    public void drawCenteredString(class_327 font, class_5481 text, int x, int y, int color) {
        class_332.method_35719(this.pose, font, text, x, y, color);
    }

    /**
     * The pose is not passed to either scissor helper, unlike the fill and text calls.
     */
    public void enableScissor(int x, int y, int r, int b) {
        class_332.method_44379(x, y, r, b);
    }

    public void disableScissor() {
        class_332.method_44380();
    }

    /**
     * Splits text into lines no wider than width via method_1728 and advances y by field_2000 per
     * line; with field_2000 at 9 and y starting at 10, three lines draw at 10, 19 and 28. Lines
     * draw without shadow, unlike the short drawString overloads.
     */
    public void drawWordWrap(class_327 font, class_2561 text, int x, int y, int width, int color) {
        for (class_5481 line : font.method_1728(text, width)) {
            drawString(font, line, x, y, color, false);
            y += font.field_2000;
        }
    }

    private void withItemPose(Runnable draw) {
        // Vanilla item rendering ignores this pose and reads the model-view stack, so apply the pose there while drawing.
        class_4587 modelView = RenderSystem.getModelViewStack();
        // The push comes first so the pop in finally restores the stack exactly, even if draw
        // throws.
        modelView.method_22903();
        try {
            // Multiplies the current model-view top by this pose's matrix, then
            // applyModelViewMatrix makes the render system pick up the change before drawing.
            modelView.method_34425(this.pose.method_23760().method_23761());
            RenderSystem.applyModelViewMatrix();
            draw.run();
        } finally {
            modelView.method_22909();
            // Applied again after the pop so later drawing sees the restored matrix, not the item
            // pose.
            RenderSystem.applyModelViewMatrix();
        }
    }

    public void renderItem(class_1799 item, int x, int y) {
        withItemPose(() -> class_310.method_1551().method_1480().method_4023(item, x, y));
    }

    public void renderItemDecorations(class_327 font, class_1799 item, int x, int y) {
        withItemPose(() -> class_310.method_1551().method_1480().method_4025(font, item, x, y));
    }

    /**
     * Draws only while a screen is open (field_1755 non-null); otherwise it does nothing.
     */
    public void renderTooltip(class_327 font, class_1799 item, int x, int y) {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen != null) {
            screen.method_32634(this.pose, screen.method_25408(item), item.method_32347(), x, y);
        }
    }
}
