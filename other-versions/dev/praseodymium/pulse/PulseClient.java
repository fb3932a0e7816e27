/*
 * Samples frame presentation times into a shared FrameWindow for a toggleable performance HUD.
 * Each frame calls beginFrame and then presented. A timestamp is recorded only if the frame was
 * eligible from start to finish in the same level. Any loss of eligibility, whether from the
 * toggle, a screen, an overlay, pausing, lost focus, framerate throttling or a level change,
 * clears the samples and the HUD text. The tick handler applies toggle presses, resets sampling
 * when ineligible and refreshes the HUD text every fifth tick.
 */
package dev.praseodymium.pulse;

import com.mojang.blaze3d.platform.FramerateLimitTracker;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.resources.Identifier;

public final class PulseClient implements ClientModInitializer {
    private static final FrameWindow WINDOW = new FrameWindow(240);

    private static KeyMapping toggle;
    private static PulseHud hud;
    private static boolean enabled;
    /**
     * Level in which the current run of samples began, compared by identity on every frame.
     */
    private static Object samplingWorld;
    /**
     * Whether the frame opened by the last beginFrame may contribute a sample.
     */
    private static boolean frameEligible;
    /**
     * Counts ticks between HUD text refreshes.
     */
    private static int refreshTicks;

    @Override
    public void onInitializeClient() {
        final Minecraft client = Minecraft.getInstance();
        final int defaultKey = availableDefault(client == null ? null : client.options);
        toggle = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.praseodymium_pulse.toggle",
                InputConstants.Type.KEYBOARD,
                defaultKey,
                KeyMapping.Category.MISC
        ));
        hud = new PulseHud(WINDOW);
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("praseodymium_pulse", "performance"),
                hud
        );
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            while (toggle.consumeClick()) {
                // Presses made outside a world, over a screen or overlay, or while unfocused are
                // still consumed but ignored.
                if (mc.level != null
                        && mc.gui != null
                        && mc.gui.screen() == null
                        && mc.gui.overlay() == null
                        && mc.isWindowActive()) {
                    setEnabled(!enabled);
                }
            }
            if (!eligible(mc)) {
                resetSampling();
            }
            // The counter reaches 5 on every fifth tick, resets to 0 and triggers a refresh, so
            // text updates four ticks apart at most.
            if (++refreshTicks >= 5) {
                refreshTicks = 0;
                hud.refreshText();
            }
        });
    }

    /**
     * Returns key code 65 only when options and both mapping arrays exist and no mapping is
     * currently bound to that key. Otherwise it returns unbound.
     */
    static int availableDefault(final Options options) {
        return options == null || options.keyMappings == null || options.debugKeys == null
                ? InputConstants.UNKNOWN.getValue()
                : occupied(options.keyMappings) || occupied(options.debugKeys)
                ? InputConstants.UNKNOWN.getValue()
                : 65;
    }

    private static boolean occupied(final KeyMapping[] mappings) {
        for (final KeyMapping mapping : mappings) {
            // A null entry counts as occupied, so the default falls back to unbound.
            if (mapping == null) {
                return true;
            }
            // Only the current binding is checked here, not each mapping's default key.
            if (KeyMappingHelper.getBoundKeyOf(mapping).equals(
                    InputConstants.Type.KEYBOARD.getOrCreate(65))) {
                return true;
            }
        }
        return false;
    }

    private static boolean eligible(final Minecraft client) {
        if (!enabled
                || client == null
                || client.level == null
                || client.player == null
                || client.options == null
                || client.gui == null
                || client.gui.screen() != null
                || client.gui.overlay() != null
                || client.isPaused()
                || !client.isWindowActive()) {
            return false;
        }

        // Sampling also stops whenever the tracker reports any throttle reason, since throttled
        // frames do not reflect normal rendering.
        final FramerateLimitTracker tracker = client.getFramerateLimitTracker();
        return tracker != null
                && tracker.getThrottleReason() == FramerateLimitTracker.FramerateThrottleReason.NONE;
    }

    public static void beginFrame(final Minecraft client, final boolean renderLevel) {
        final boolean active = renderLevel && eligible(client);
        // A frame that skips level rendering or starts in a different level discards earlier
        // samples before recording anything new.
        if (!active || samplingWorld != client.level) {
            resetSampling();
        }
        frameEligible = active;
        if (active) {
            samplingWorld = client.level;
        }
    }

    public static void presented(final Minecraft client) {
        // Rechecks eligibility at presentation, because the state may change between beginFrame
        // and this call.
        if (!eligible(client) || !frameEligible || samplingWorld != client.level) {
            resetSampling();
            return;
        }
        WINDOW.presented(System.nanoTime());
    }

    private static void resetSampling() {
        WINDOW.clear();
        samplingWorld = null;
        frameEligible = false;
        if (hud != null) {
            hud.clearText();
        }
    }

    public static boolean enabled() {
        return enabled;
    }

    public static int sampleCount() {
        return WINDOW.size();
    }

    public static KeyMapping toggleKey() {
        return toggle;
    }

    /**
     * Both enabling and disabling start from an empty window, and the HUD text is refreshed at
     * once rather than on the next fifth tick.
     */
    public static void setEnabled(final boolean value) {
        enabled = value;
        resetSampling();
        if (hud != null) {
            hud.refreshText();
        }
    }
}
