/*
 * Turns a zoom key, unbound until the player assigns one, into a smooth narrowing of the field of
 * view. modifyFov takes the vanilla FOV for a camera, filters the camera, checks the context
 * through updateContext, then advances the shared ZoomTransition and converts its magnification
 * into a FOV. The tick handler, the screen-init hook and onCameraReset share the static observed
 * fields and releaseRequired with it. As a result, any context change or interruption requires the
 * key to be released and pressed again.
 */
package dev.praseodymium.lens;

import dev.praseodymium.client.PraseodymiumClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class PraseodymiumLensClient implements ClientModInitializer {
    private static final ZoomTransition TRANSITION = new ZoomTransition();
    private static class_304 zoomKey;

    /**
     * Level, player and key binding seen on the last updateContext call; they are compared by
     * reference, so replacing any of these objects counts as a new context.
     */
    private static class_638 observedLevel;
    private static class_746 observedPlayer;
    private static class_3675.class_306 observedBinding;
    /**
     * Set when the key is down at a context change, while out of the world view, or at a camera
     * reset; while it is set, updateContext returns false until the key is seen up.
     */
    private static boolean releaseRequired;

    @Override
    public void onInitializeClient() {
        // GLFW's unknown key leaves zoom unbound by default, so zoom stays inactive until the player
        // assigns a key.
        zoomKey = KeyBindingHelper.registerKeyBinding(new class_304("key.praseodymium_lens.zoom",
                class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, "key.categories.misc"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            updateContext(client);
            while (zoomKey.method_1436())
                ; // Drain queued clicks; zoom reads the held state directly.
        });

        ScreenEvents.BEFORE_INIT.register((client, screen, width, height) -> {
            TRANSITION.reset();
            // Holding the key as a screen initialises therefore counts as needing a fresh press
            // before zoom resumes.
            releaseRequired = PraseodymiumClient.physicallyDown(zoomKey);
        });
    }

    public static float modifyFov(class_4184 camera, float vanillaFov) {
        final var client = class_310.method_1551();
        // Only the camera returned by client.field_1773.method_19418() is zoomed; any other camera
        // instance gets the vanilla value unchanged.
        if (zoomKey == null || client.field_1773 == null || camera != client.field_1773.method_19418()) {
            return vanillaFov;
        }

        // Outside the active world view, reset immediately so no stale zoom carries over.
        if (!updateContext(client) || client.field_1773.method_35765()) {
            TRANSITION.reset();
            return vanillaFov;
        }

        // Progress is driven by wall-clock nanoseconds rather than partialTick, so the transition
        // pace does not depend on frame or tick rate.
        final double magnification = TRANSITION.advance(zoomKey.method_1434(), System.nanoTime());
        return ZoomTransition.applyToFov(vanillaFov, magnification);
    }

    public static void onCameraReset(class_4184 camera) {
        final var client = class_310.method_1551();
        if (client.field_1773 != null && camera == client.field_1773.method_19418()) {
            TRANSITION.reset();
            observedLevel = null;
            observedPlayer = null;
            releaseRequired = zoomKey != null && zoomKey.method_1434();
        }
    }

    private static boolean updateContext(class_310 client) {
        if (zoomKey == null) {
            return false;
        }

        final boolean down = PraseodymiumClient.physicallyDown(zoomKey);
        final class_3675.class_306 binding = KeyBindingHelper.getBoundKeyOf(zoomKey);
        if (observedLevel != client.field_1687 || observedPlayer != client.field_1724 || observedBinding != binding) {
            TRANSITION.reset();
            observedLevel = client.field_1687;
            observedPlayer = client.field_1724;
            observedBinding = binding;

            // If the new world or rebinding happens while the key remains held, do not
            // turn an inherited key-down state into a new zoom.
            releaseRequired = down;
        }

        // Every condition must hold: level, player and field_1705 present, no screen in
        // field_1755, method_18506 returning null, method_1569 true, and both method_29504 and
        // zoomKey.method_1415 false.
        final boolean inWorld = client.field_1687 != null && client.field_1724 != null
                && !client.field_1724.method_29504() && client.field_1705 != null && client.field_1755 == null
                && client.method_18506() == null && client.method_1569() && !zoomKey.method_1415();

        if (!inWorld) {
            TRANSITION.reset();
            // A key still held here must be released before zoom works again.
            releaseRequired = down;
            return false;
        }

        if (!down) {
            releaseRequired = false;
        }
        // Trace: the key is held during a world change, so releaseRequired is set and this returns
        // false each frame; releasing clears the flag, and the next press returns true and starts
        // zooming.
        return !releaseRequired;
    }
}
