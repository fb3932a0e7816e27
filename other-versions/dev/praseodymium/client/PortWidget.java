/*
 * Abstract widget whose method_25359 wraps the pose in a PortGraphics and delegates to
 * renderWidget, and whose final method_37020 delegates to updateWidgetNarration, so subclasses
 * implement only those two hooks. A tooltip set through setTooltip is drawn by drawTooltip, which
 * PortScreen calls after rendering; PortScreen also sets method_25365 on focus changes.
 */
package dev.praseodymium.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_4587;
import net.minecraft.class_6382;

/** Draws via PortGraphics instead of vanilla's renderButton(MatrixStack, ...); owns its own tooltip drawing like PortButton. */
@Environment(EnvType.CLIENT)
public abstract class PortWidget extends class_339 {
    /**
     * Null until setTooltip is called; passing null later removes it.
     */
    private PortTooltip tooltip;

    protected PortWidget(int x, int y, int w, int h, class_2561 text) {
        super(x, y, w, h, text);
    }

    public int getX() {
        return this.field_22760;
    }

    public int getY() {
        return this.field_22761;
    }

    @Override
    public void method_25365(boolean focused) {
        super.method_25365(focused);
    }

    public void setTooltip(PortTooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void method_25359(class_4587 pose, int mx, int my, float delta) {
        // A new PortGraphics is built on each call; it holds only the pose, so nothing carries
        // over between frames.
        this.renderWidget(new PortGraphics(pose), mx, my, delta);
    }

    public void drawTooltip(class_4587 pose, int mx, int my) {
        // Same three-part check as PortButton.drawTooltip.
        if (this.field_22764 && this.tooltip != null && this.method_25367()) {
            this.tooltip.draw(pose, mx, my);
        }
    }

    protected abstract void renderWidget(PortGraphics graphics, int mouseX, int mouseY, float delta);

    protected abstract void updateWidgetNarration(class_6382 output);

    @Override
    public final void method_37020(class_6382 output) {
        this.updateWidgetNarration(output);
    }
}
