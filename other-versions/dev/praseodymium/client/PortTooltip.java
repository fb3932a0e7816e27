package dev.praseodymium.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;

/** Wrapped vanilla tooltip: word-wrapped at 240px, or the screen width less 24 if that is narrower. */
@Environment(EnvType.CLIENT)
public record PortTooltip(class_2561 text) {
    public static PortTooltip create(class_2561 text) {
        return new PortTooltip(text);
    }

    /**
     * Nothing is drawn without an open screen. Wrap width: a 200-wide screen gives 176; at 264 or
     * wider it stays 240.
     */
    public void draw(class_4587 pose, int x, int y) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1755 != null) {
            mc.field_1755.method_25417(pose, mc.field_1772.method_1728(this.text, Math.min(240, mc.field_1755.field_22789 - 24)), x, y);
        }
    }
}
