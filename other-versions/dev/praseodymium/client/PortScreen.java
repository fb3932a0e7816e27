/*
 * Base screen that makes method_25394 final, so subclasses override render(PortGraphics, ...)
 * instead. After that render returns it draws tooltips for PortWidget and PortButton children,
 * placing them above everything the screen drew. Focus changes through method_25395 also set the
 * focus flag on PortWidget children, clearing the old one and setting the new one.
 */
package dev.praseodymium.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/** Base class for Praseodymium-rendered screens: routes render() through PortGraphics and owns focus/tooltips. */
@Environment(EnvType.CLIENT)
public abstract class PortScreen extends class_437 {
    protected PortScreen(class_2561 title) {
        super(title);
    }

    @Override
    public void method_25395(class_364 child) {
        // Skipped when the same child is focused again, so re-focusing never turns its flag off.
        if (this.method_25399() instanceof PortWidget previous && previous != child) {
            previous.method_25365(false);
        }
        super.method_25395(child);
        if (child instanceof PortWidget widget) {
            widget.method_25365(true);
        }
    }

    @Override
    public final void method_25394(class_4587 pose, int x, int y, float delta) {
        render(new PortGraphics(pose), x, y, delta);
        // Goes in method_25396 order, so a later child's tooltip covers an earlier one's; other
        // child types get no tooltip here.
        for (class_364 child : this.method_25396()) {
            if (child instanceof PortWidget widget) {
                widget.drawTooltip(pose, x, y);
            } else if (child instanceof PortButton button) {
                button.drawTooltip(pose, x, y);
            }
        }
    }

    public void render(PortGraphics graphics, int x, int y, float delta) {
        // Overrides that do not call super.render also skip this superclass drawing.
        super.method_25394(graphics.pose(), x, y, delta);
    }

    /** Defaults to the vanilla screen background. */
    public void renderBackground(PortGraphics graphics) {
        super.method_25420(graphics.pose());
    }
}
