/*
 * Applies a zoom magnification to the main camera's field of view while the zoom key is held, with
 * the amount supplied by one shared ZoomTransition. The tick handler and the FOV hook both call
 * updateContext, which tracks the current level, player and key binding and resets the transition
 * whenever any of them changes. Screen opening and camera resets also reset it. After any such
 * change, a key that was already held must be released and pressed again before zoom resumes.
 */
package dev.praseodymium.lens;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public final class PraseodymiumLensClient implements ClientModInitializer {
    private static final ZoomTransition TRANSITION = new ZoomTransition();

    private static KeyMapping zoomKey;
    private static ClientLevel observedLevel;
    private static LocalPlayer observedPlayer;
    private static InputConstants.Key observedBinding;
    /**
     * Set to the key's held state whenever the context changes or becomes invalid, and cleared
     * only when the key is seen up, so a press carried across a change never starts a zoom.
     */
    private static boolean releaseRequired;

    @Override
    public void onInitializeClient() {
        zoomKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.praseodymium_lens.zoom",
                InputConstants.Type.KEYBOARD,
                InputConstants.UNKNOWN.getValue(),
                KeyMapping.Category.MISC
        ));
        // Running updateContext every tick keeps the change tracking current even on ticks where
        // no frame asks for the FOV.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            updateContext(client);
            // Zoom follows the held state, so queued clicks are discarded.
            while (zoomKey.consumeClick()) {
            }
        });
        // Opening any screen drops the zoom, and a key still held at that moment must be released
        // before zooming again.
        ScreenEvents.BEFORE_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            TRANSITION.reset();
            releaseRequired = zoomKey.isDown();
        });
    }

    /**
     * Returns vanillaFov untouched before initialisation and for any camera other than the main
     * one, so only the player's view is magnified.
     */
    public static float modifyFov(final Camera camera, final float vanillaFov) {
        final Minecraft client = Minecraft.getInstance();
        if (zoomKey == null || client.gameRenderer == null || camera != client.gameRenderer.mainCamera()) {
            return vanillaFov;
        }

        // Panoramic captures always get the plain FOV and a reset transition.
        final boolean active = updateContext(client) && !camera.isPanoramicMode();
        if (!active) {
            TRANSITION.reset();
            return vanillaFov;
        }

        // The transition is fed the held state and a nanosecond timestamp each frame, and the
        // resulting magnification is folded into the FOV.
        final double magnification = TRANSITION.advance(zoomKey.isDown(), System.nanoTime());
        return ZoomTransition.applyToFov(vanillaFov, magnification);
    }

    public static void onCameraReset(final Camera camera) {
        final Minecraft client = Minecraft.getInstance();
        if (client.gameRenderer != null && camera == client.gameRenderer.mainCamera()) {
            TRANSITION.reset();
            // Nulling the observed level and player makes the next updateContext see a change and
            // reset once more.
            observedLevel = null;
            observedPlayer = null;
            releaseRequired = zoomKey != null && zoomKey.isDown();
        }
    }

    /**
     * Returns true only when the context is valid and the key has been pressed since the last
     * release. Example: joining a world with the key held changes observedLevel, so
     * releaseRequired becomes true and this returns false. One call with the key up clears the
     * flag, and the next press returns true.
     */
    private static boolean updateContext(final Minecraft client) {
        if (zoomKey == null) {
            return false;
        }

        final boolean down = zoomKey.isDown();
        final InputConstants.Key binding = KeyMappingHelper.getBoundKeyOf(zoomKey);
        // Identity comparison, so a new level or player object counts as a change even if it looks
        // equal.
        if (observedLevel != client.level || observedPlayer != client.player || observedBinding != binding) {
            TRANSITION.reset();
            observedLevel = client.level;
            observedPlayer = client.player;
            observedBinding = binding;
            releaseRequired = down;
        }

        final boolean valid = client.level != null
                && client.player != null
                && !client.player.isDeadOrDying()
                && client.gui != null
                && client.gui.screen() == null
                && client.gui.overlay() == null
                && client.isWindowActive()
                && !zoomKey.isUnbound();
        if (!valid) {
            TRANSITION.reset();
            releaseRequired = down;
            return false;
        }
        // Only a call that sees the key up lifts the release requirement.
        if (!down) {
            releaseRequired = false;
        }
        return !releaseRequired;
    }
}
