/*
 * Mod entry point: initialization only logs one line, and id builds a class_2960 whose namespace
 * is MOD_ID.
 */
package dev.praseodymium;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PraseodymiumMod implements ModInitializer {
    public static final String MOD_ID = "praseodymium";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Praseodymium initialized.");
    }

    /**
     * The path is passed through as given, so id("x") pairs the namespace praseodymium with x.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
