/*
 * Registers a client light meter: one LightMeterState shared by a toggle key, a tick handler, a
 * disconnect handler and a HUD element. Each tick, queued toggle presses are applied first, then
 * the meter advances with a nanosecond timestamp. On disconnect, the meter's per-connection data
 * is cleared on the client thread. The toggle key defaults to key code 64 only when nothing else
 * already claims that key.
 */
package dev.praseodymium.lightmeter.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class PraseodymiumLightMeterClient implements ClientModInitializer {
    public static final String MOD_ID = "praseodymium_lightmeter";

    /**
     * Kept static so package code can reach the one meter created at initialisation.
     */
    private static LightMeterState registeredMeter;

    @Override
    public void onInitializeClient() {
        final Minecraft client = Minecraft.getInstance();
        final LightMeterState meter = new LightMeterState(client);
        registeredMeter = meter;

        final KeyMapping toggle = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.praseodymium_lightmeter.toggle",
                InputConstants.Type.KEYBOARD,
                availableDefault(client),
                KeyMapping.Category.MISC
        ));

        ClientTickEvents.END_CLIENT_TICK.register(current -> {
            // Each queued press is handled separately, so two presses in one tick toggle twice,
            // restoring the previous state if both are allowed.
            while (toggle.consumeClick()) {
                if (meter.canToggle()) {
                    meter.toggle();
                }
            }
            meter.tick(System.nanoTime());
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, current) -> {
            // The disconnect callback defers clearing through execute so the meter is changed on
            // the client thread.
            current.execute(() -> meter.clearForConnection(handler));
        });

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(MOD_ID, "light_meter"),
                new LightMeterHud(client, meter)
        );
    }

    static LightMeterState registeredMeter() {
        return registeredMeter;
    }

    /**
     * Returns key code 64 only if no regular or debug mapping has it as its default or currently
     * matches it, and otherwise returns the unbound value. Without options loaded it also falls
     * back to unbound.
     */
    static int availableDefault(final Minecraft client) {
        if (client.options == null) {
            return InputConstants.UNKNOWN.getValue();
        }

        final InputConstants.Key candidate = InputConstants.Type.KEYBOARD.getOrCreate(64);
        for (final KeyMapping mapping : client.options.keyMappings) {
            if (mapping.getDefaultKey().equals(candidate) || mapping.matches(candidate)) {
                return InputConstants.UNKNOWN.getValue();
            }
        }
        for (final KeyMapping mapping : client.options.debugKeys) {
            if (mapping.getDefaultKey().equals(candidate) || mapping.matches(candidate)) {
                return InputConstants.UNKNOWN.getValue();
            }
        }
        return 64;
    }
}
