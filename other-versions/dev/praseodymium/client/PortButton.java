/*
 * Builds a button through a fluent Builder that collects the label text, click action, bounds and
 * an optional PortTooltip, then passes them to the class_4185 constructor. drawTooltip sits apart
 * from the superclass drawing: PortScreen's method_25394 calls it for each PortButton child after
 * the screen renders, so the tooltip lands above the screen's content.
 */
package dev.praseodymium.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

/** Vanilla button + tooltip. */
@Environment(EnvType.CLIENT)
public final class PortButton extends class_4185 {
    /**
     * Null unless the builder's tooltip() was called; drawTooltip checks for that.
     */
    private final PortTooltip tooltip;

    private PortButton(Builder builder) {
        super(builder.x, builder.y, builder.w, builder.h, builder.text, builder.action);
        this.tooltip = builder.tip;
    }

    public void drawTooltip(class_4587 pose, int mx, int my) {
        // All three conditions must hold; with no tooltip set the call does nothing.
        if (this.field_22764 && this.tooltip != null && this.method_25367()) {
            this.tooltip.draw(pose, mx, my);
        }
    }

    public static Builder builder(class_2561 text, class_4185.class_4241 action) {
        return new Builder(text, action);
    }

    @Environment(EnvType.CLIENT)
    public static final class Builder {
        private final class_2561 text;
        private final class_4185.class_4241 action;
        private PortTooltip tip;
        private int x;
        private int y;
        /**
         * A size of 150 by 20 at 0,0 applies until bounds() is called; bounds sets all four values
         * together.
         */
        private int w = 150;
        private int h = 20;

        private Builder(class_2561 text, class_4185.class_4241 action) {
            this.text = text;
            this.action = action;
        }

        public Builder bounds(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        public Builder tooltip(PortTooltip tip) {
            this.tip = tip;
            return this;
        }

        public PortButton build() {
            return new PortButton(this);
        }
    }
}
