package dev.praseodymium.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.IdentifiedLayer;
import net.minecraft.class_2960;
import net.minecraft.class_9080;

@Environment(EnvType.CLIENT)
public final class PortHud {
    /**
     * Each call registers its own listener, so the layer is added again whenever the HUD layers
     * are built; call once per id.
     */
    public static void addLast(class_2960 id, Element element) {
        HudLayerRegistrationCallback.EVENT.register(
            layers -> layers.addLayer(IdentifiedLayer.of(id, (context, tickCounter) -> {
                if (element.active()) element.render(context, tickCounter);
            }))
        );
    }

    /**
     * Callers implement this type; the layer draws an Element only while it is active.
     */
    @Environment(EnvType.CLIENT)
    public interface Element extends class_9080.class_9081 {
        /** An inactive element is not drawn. */
        default boolean active() {
            return true;
        }
    }
}
