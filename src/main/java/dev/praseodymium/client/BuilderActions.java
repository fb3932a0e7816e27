/*
 * Static helpers shared by the client builder screens. They open a screen over a parent, check
 * permissions against the command tree the client holds, send a command and return a status string
 * for display, and format a block state as command-argument or NBT text. Both formatters sort
 * properties by name, so their output order is stable.
 */
package dev.praseodymium.client;

import java.util.Comparator;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class BuilderActions {
    private BuilderActions() {
    }

    public static void openBlockAttributes(class_437 parent) {
        class_310.method_1551().method_1507(new BlockAttributesScreen(parent));
    }

    public static void openDisplayBuilder(class_437 parent) {
        class_310.method_1551().method_1507(new DisplayBuilderScreen(parent));
    }

    /**
     * True only when the player and its connection exist and the Brigadier root has a child with
     * exactly this name, so a command missing from the client's tree counts as not granted.
     */
    public static boolean canUseCommand(String root) {
        class_310 minecraft = class_310.method_1551();
        return minecraft.field_1724 != null && minecraft.field_1724.field_3944 != null
                && minecraft.field_1724.field_3944.method_2886().getRoot().getChild(root) != null;
    }

    public static String sendCommand(String command) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1724 == null || minecraft.field_1724.field_3944 == null) {
            return "Join a world first.";
        }

        // Strips surrounding spaces and one leading slash, so " /give @s x" becomes "give @s x"
        // with root give; text containing line breaks is refused.
        String normalized = command.strip();
        if (normalized.startsWith("/")) {
            normalized = normalized.substring(1);
        }
        if (normalized.isEmpty() || normalized.contains("\n") || normalized.contains("\r")) {
            return "Invalid command.";
        }

        String root = normalized.split("\\s+", 2)[0];
        if (!canUseCommand(root)) {
            return "This server has not granted /" + root + ".";
        }

        // Sent without the slash; the returned text confirms only that the request was sent, not
        // that it succeeded.
        minecraft.field_1724.field_3944.method_45730(normalized);
        return "Request sent; check chat for the server's response.";
    }

    static String blockStateArgument(class_2680 state) {
        String properties = state.method_28501().stream()
                .sorted(Comparator.comparing(class_2769::method_11899))
                .map(property -> property.method_11899() + "=" + propertyValue(state, property))
                .collect(Collectors.joining(","));
        // A state with facing and half gives id[facing=north,half=bottom]; a state without
        // properties gives the bare id.
        return class_7923.field_41175.method_10221(state.method_26204())
                + (properties.isEmpty() ? "" : "[" + properties + "]");
    }

    static String blockStateNbt(class_2680 state) {
        String properties = state.method_28501().stream()
                .sorted(Comparator.comparing(class_2769::method_11899))
                .map(property -> property.method_11899() + ":\""
                        + propertyValue(state, property) + "\"")
                .collect(Collectors.joining(","));
        // Same data in NBT form, e.g. {Name:"id",Properties:{facing:"north"}}, and the Properties
        // entry is omitted when there are none.
        return "{Name:\"" + class_7923.field_41175.method_10221(state.method_26204()) + "\""
                + (properties.isEmpty() ? "" : ",Properties:{" + properties + "}") + "}";
    }

    /**
     * The type parameter ties the value read from the state to the same property's method_11901,
     * so callers holding a class_2769<?> can pass it in through wildcard capture.
     */
    static <T extends Comparable<T>> String propertyValue(class_2680 state, class_2769<T> property) {
        return property.method_11901(state.method_11654(property));
    }
}
