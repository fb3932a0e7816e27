/*
 * Wires the light meter into the client: it builds one LightMeterState, registers a toggle key
 * whose default comes from availableDefault, and adds a LightMeterHud for the meter to PortHud.
 * Each client tick first consumes queued toggle presses and then lets the meter sample. A
 * disconnect clears the meter when it belongs to the ending connection.
 */
package dev.praseodymium.lightmeter.client;

import dev.praseodymium.client.PortHud;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class PraseodymiumLightMeterClient implements ClientModInitializer {
    public static final String MOD_ID = "praseodymium_lightmeter";
    private static LightMeterState registeredMeter;

    @Override
    public void onInitializeClient() {
        final var client = class_310.method_1551();
        final var meter = new LightMeterState(client);
        registeredMeter = meter;

        final var toggle = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.praseodymium_lightmeter.toggle", class_3675.class_307.field_1668,
                availableDefault(client), "key.categories.misc"));

        ClientTickEvents.END_CLIENT_TICK.register(gameClient -> {
            // Every queued press toggles once, so two presses in one tick cancel out, and presses
            // while canToggle is false are consumed and dropped.
            while (toggle.method_1436()) {
                if (meter.canToggle()) {
                    meter.toggle();
                }
            }
            // Running after the toggles lets a newly enabled meter sample within the same tick.
            meter.tick(System.nanoTime());
        });

        // The handler is passed along so clearForConnection can ignore a connection other than the
        // tracked one; the clear itself is handed to disconnectClient.execute.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, disconnectClient) ->
                disconnectClient.execute(() -> meter.clearForConnection(handler)));
        PortHud.addLast(class_2960.method_60655(MOD_ID, "light_meter"), new LightMeterHud(client, meter));
    }

    static LightMeterState registeredMeter() {
        return registeredMeter;
    }

    // Uses F7 as the default unless another mapping already claims it.
    static int availableDefault(class_310 client) {
        if (client.field_1690 == null) {
            return GLFW.GLFW_KEY_UNKNOWN;
        }

        final var candidate = class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_F7);
        for (final var mapping : client.field_1690.field_1839) {
            // If either test matches any mapping, the default stays unbound rather than sharing F7.
            if (mapping.method_1429().equals(candidate) || mapping.method_1417(GLFW.GLFW_KEY_F7, 0)) {
                return GLFW.GLFW_KEY_UNKNOWN;
            }
        }
        return GLFW.GLFW_KEY_F7;
    }
}
