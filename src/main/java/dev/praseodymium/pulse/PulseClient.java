/*
 * Registers a toggle key binding and a HUD element, and decides when frame timestamps may be
 * sampled into one shared FrameWindow. At the end of each client tick it handles toggle presses.
 * It resets sampling whenever the client is not eligible, and every fifth tick it rebuilds the HUD
 * text. The mixin calls beginFrame at the start of each method_1523 call and presented after its
 * method_15998 call. presented records System.nanoTime() only when beginFrame marked that frame
 * eligible and field_1687 is still the same object. All state is static and is reached by PulseHud
 * through WINDOW and hud.
 */
package dev.praseodymium.pulse;

import dev.praseodymium.client.PortHud;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3675;
import net.minecraft.class_9919;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class PulseClient implements ClientModInitializer {

    private static final FrameWindow WINDOW = new FrameWindow(240);

    private static class_304 toggle;
    private static PulseHud hud;
    private static boolean enabled;
    /**
     * The field_1687 object that sampling began under, compared by identity, so a different object
     * clears the window instead of mixing its frames in.
     */
    private static Object samplingWorld;
    /**
     * Set by beginFrame and read by presented, so a timestamp is kept only when the start of the
     * same frame was also eligible.
     */
    private static boolean frameEligible;
    /**
     * Counts ticks since the last text refresh, so the HUD text is rebuilt on every fifth tick
     * rather than every tick.
     */
    private static int refreshTicks;

    @Override
    public void onInitializeClient() {
        class_310 client = class_310.method_1551();
        // At init the client or its options can be missing, and availableDefault then yields
        // GLFW_KEY_UNKNOWN, leaving the binding without a default key.
        int defaultKey = availableDefault(client == null ? null : client.field_1690);
        toggle = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.praseodymium_pulse.toggle",
            class_3675.class_307.field_1668,
            defaultKey,
            "key.categories.misc"
        ));
        hud = new PulseHud(WINDOW);
        PortHud.addLast(class_2960.method_60655("praseodymium_pulse", "performance"), hud);

        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // The loop drains every queued press, and each accepted press flips the state, so two
            // presses in one tick cancel out. Presses made while the conditions fail are consumed
            // and ignored.
            while (toggle.method_1436()) {
                if (mc.field_1687 != null && mc.field_1705 != null && mc.field_1755 == null
                        && mc.method_18506() == null && mc.method_1569()) {
                    setEnabled(!enabled);
                }
            }
            // Checked every tick as well as every frame, so leaving the eligible state clears the
            // window even while no frames are presented.
            if (!eligible(mc)) {
                resetSampling();
            }
            refreshTicks++;
            if (refreshTicks >= 5) {
                refreshTicks = 0;
                hud.refreshText();
            }
        });
    }

    /**
     * Returns GLFW's unknown key (so no default) when options or mappings are not loaded yet
     * or F8 is already bound. Otherwise it returns F8.
     */
    static int availableDefault(class_315 options) {
        if (options == null || options.field_1839 == null) {
            return GLFW.GLFW_KEY_UNKNOWN;
        }
        return occupied(options.field_1839) ? GLFW.GLFW_KEY_UNKNOWN : GLFW.GLFW_KEY_F8;
    }

    /**
     * A null entry counts as occupied, so an incomplete mappings array also gives no default.
     */
    private static boolean occupied(class_304[] mappings) {
        for (class_304 mapping : mappings) {
            if (mapping == null) {
                return true;
            }
            if (KeyBindingHelper.getBoundKeyOf(mapping).equals(class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_F8))) {
                return true;
            }
        }
        return false;
    }

    private static boolean eligible(class_310 client) {
        if (!enabled || client == null || client.field_1687 == null
                || client.field_1724 == null || client.field_1690 == null
                || client.field_1705 == null || client.field_1755 != null
                || client.method_18506() != null || client.method_1493() || !client.method_1569()) {
            return false;
        }
        // Sampling also requires the tracker to report field_55843; a null tracker counts as
        // ineligible.
        class_9919 tracker = client.method_61964();
        return tracker != null && tracker.method_66514() == class_9919.class_10601.field_55843;
    }

    public static void beginFrame(class_310 client, boolean renderLevel) {
        boolean active = renderLevel && eligible(client);
        // Any inactive frame, or a frame under a different field_1687 object, starts the window
        // over.
        if (!active || samplingWorld != client.field_1687) {
            resetSampling();
        }
        frameEligible = active;
        if (active) {
            samplingWorld = client.field_1687;
        }
    }

    public static void presented(class_310 client) {
        // Eligibility is checked again because client state can change between the start of a
        // frame and the present call.
        if (!eligible(client) || !frameEligible || samplingWorld != client.field_1687) {
            resetSampling();
            return;
        }
        WINDOW.presented(System.nanoTime());
    }

    private static void resetSampling() {
        WINDOW.clear();
        samplingWorld = null;
        frameEligible = false;
        // hud stays null until onInitializeClient has run.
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

    public static class_304 toggleKey() {
        return toggle;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
        // Toggling in either direction starts from an empty window, so the refresh that follows
        // shows the placeholder text.
        resetSampling();
        if (hud != null) {
            hud.refreshText();
        }
    }
}
