/*
 * Client screen that edits the block state under the crosshair as a local draft and applies it
 * through a server command. The constructor captures the world, the target position and the
 * current state once. method_25426 builds paged property buttons, Apply, Reset and Back from that
 * state, and method_41843 reruns it after paging, resetting or applying. Cycling a property
 * changes only draft; applyDraft sends a guarded execute/setblock command and starts a countdown.
 * method_25393 then polls the world each tick until the target shows the draft or the countdown
 * ends, and editing controls stay disabled meanwhile.
 */
package dev.praseodymium.client;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class BlockAttributesScreen extends class_437 {
    private final class_437 parent;
    /**
     * World captured at open; when the client's current world differs from it, Apply is disabled
     * and applyDraft does nothing.
     */
    private final class_638 sourceLevel;
    private final class_2338 target;
    /**
     * State last seen or confirmed at target; method_25393 replaces it with draft once the update
     * appears. It is null only when no block was targeted, together with target and draft.
     */
    private class_2680 original;
    /**
     * Working copy changed by the property buttons; it is compared to original by reference to
     * decide whether there is anything to apply.
     */
    private class_2680 draft;
    /**
     * Sorted by property name, the same order blockStateArgument uses when writing the command.
     */
    private final List<class_2769<?>> properties;
    private String status = "Choose a property to cycle its value, then Apply.";
    private int page;
    private int rows;
    /**
     * Ticks left to wait for the applied state to appear; while nonzero, the property, Reset and
     * Apply buttons are disabled.
     */
    private int pendingTicks;
    /**
     * Null until the first method_25426 run, which is why refreshApply checks it.
     */
    private class_4185 applyButton;

    public BlockAttributesScreen(class_437 parent) {
        super(class_2561.method_43470("Block attributes"));
        class_310 minecraft = class_310.method_1551();
        this.parent = parent;
        this.sourceLevel = minecraft.field_1687;
        // Without a world, or without a crosshair hit of the checked type, the editor opens empty:
        // target and both states stay null, there are no properties, and only the status explains
        // why.
        if (sourceLevel == null || !(minecraft.field_1765 instanceof class_3965 hit)
                || hit.method_17783() != class_239.class_240.field_1332) {
            target = null;
            original = draft = null;
            properties = List.of();
            status = "Point at a block in the world, then reopen this editor.";
            return;
        }
        // Stored once; later lookups and the command coordinates use this position even if the
        // crosshair moves.
        target = hit.method_17777().method_10062();
        original = sourceLevel.method_8320(target);
        draft = original;
        properties = original.method_28501().stream().sorted(Comparator.comparing(class_2769::method_11899)).toList();
        // Blocks for which method_31709 is true are shown read-only: property buttons and Apply
        // stay disabled, and Reset becomes a Debug Stick request.
        if (original.method_31709()) {
            status = "Data-bearing block: inspect here; use a Debug Stick to edit safely.";
        } else if (properties.isEmpty()) {
            status = "This block has no state properties.";
        }
    }

    @Override
    protected void method_25426() {
        int left = left();
        int top = top();
        int innerWidth = panelWidth() - 24;
        // Rows that fit between the header and the navigation and footer area; the full 302-pixel
        // panel gives (302 - 150) / 24 = 6 rows, and tiny windows still get 1.
        rows = Math.max(1, (panelHeight() - 150) / 24);
        // Clamps the page when a resize lowers the page count, e.g. page 2 with 5 properties
        // becomes page 0 once 6 rows fit.
        page = Math.min(page, Math.max(0, pageCount() - 1));

        // Builds only the current page's slice; i % rows is the row within the page, so with 6
        // rows property 7 sits in row 1 of page 1.
        for (int i = page * rows; i < Math.min(properties.size(), (page + 1) * rows); i++) {
            class_2769<?> property = properties.get(i);
            class_4185 propertyButton = class_4185.method_46430(propertyLabel(property), button -> {
                        // Updates only draft and this button's label, so no rebuild is needed;
                        // Apply is re-evaluated right after.
                        draft = draft.method_28493(property);
                        button.method_25355(propertyLabel(property));
                        refreshApply();
                    })
                    .method_46434(left + 12, top + 48 + (i % rows) * 24, innerWidth, 20)
                    .method_46436(class_7919.method_47407(class_2561.method_43470("Cycle " + property.method_11899()
                            + ". Changes stay in this editor until you Apply.")))
                    .method_46431();
            // Editing is allowed only for a non-read-only target while no result is pending.
            propertyButton.field_22763 = original != null && !original.method_31709() && pendingTicks == 0;
            method_37063(propertyButton);
        }

        int navigationY = top + panelHeight() - 98;
        // Paging rebuilds every widget through method_41843, so the buttons for the new page
        // replace the old ones.
        class_4185 previous = method_37063(class_4185.method_46430(class_2561.method_43470("<"), button -> {
                    page--;
                    method_41843();
                }).method_46434(left + 12, navigationY, 24, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Previous properties"))).method_46431());
        // The < and > buttons are disabled at the ends, which keeps page in range between
        // rebuilds.
        previous.field_22763 = page > 0;
        class_4185 next = method_37063(class_4185.method_46430(class_2561.method_43470(">"), button -> {
                    page++;
                    method_41843();
                }).method_46434(left + panelWidth() - 36, navigationY, 24, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Next properties"))).method_46431());
        next.field_22763 = page + 1 < pageCount();

        int footerY = top + panelHeight() - 32;
        // Three equal footer buttons with 6-pixel gaps: a 360-pixel panel gives (336 - 12) / 3 =
        // 108 pixels each, at offsets 12, 126 and 240.
        int buttonWidth = (innerWidth - 12) / 3;
        applyButton = method_37063(class_4185.method_46430(class_2561.method_43470("Apply"), button -> applyDraft())
                .method_46434(left + 12, footerY, buttonWidth, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43470(
                        "Apply this draft through the server. Requires /execute and /setblock.")))
                .method_46431());
        // For read-only blocks this button asks the server for a Debug Stick instead, because
        // there is no editable draft to discard.
        class_4185 reset = method_37063(class_4185.method_46430(class_2561.method_43470(original != null
                                && original.method_31709() ? "Debug Stick" : "Reset"),
                button -> {
                    if (original != null && original.method_31709()) {
                        status = BuilderActions.sendCommand("give @s minecraft:debug_stick");
                    } else {
                        draft = original;
                        status = "Draft reset. The world was not changed.";
                        method_41843();
                    }
                }).method_46434(left + 18 + buttonWidth, footerY, buttonWidth, 20).method_46431());
        // Disabled while a result is pending; for read-only blocks it is also disabled when /give
        // is not in the client's command tree.
        reset.field_22763 = pendingTicks == 0 && (original == null
                || !original.method_31709() || BuilderActions.canUseCommand("give"));
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> method_25419())
                .method_46434(left + 24 + buttonWidth * 2, footerY, buttonWidth, 20).method_46431());
        // Run last so that the newly created applyButton gets its enabled state.
        refreshApply();
    }

    /**
     * Enables Apply only when the draft differs from an editable original, nothing is pending, the
     * world is the one captured at open, and both /setblock and /execute are available.
     */
    private void refreshApply() {
        if (applyButton != null) {
            applyButton.field_22763 = draft != null && draft != original
                    && original != null && !original.method_31709() && pendingTicks == 0
                    && field_22787.field_1687 == sourceLevel && BuilderActions.canUseCommand("setblock")
                    && BuilderActions.canUseCommand("execute");
        }
    }

    private void applyDraft() {
        // Returns without a message when there is no target, the world changed, nothing differs or
        // the block is read-only.
        if (target == null || field_22787.field_1687 != sourceLevel || draft == original
                || original == null || original.method_31709()) return;
        // A reference comparison with the live state catches changes made since the editor opened;
        // original is not refreshed here, so Apply stays off until the editor is reopened.
        if (sourceLevel.method_8320(target) != original) {
            status = "The target changed. Close and reopen to edit its new state.";
            applyButton.field_22763 = false;
            return;
        }
        if (!BuilderActions.canUseCommand("setblock") || !BuilderActions.canUseCommand("execute")) {
            status = "Requires server permission for /execute and /setblock.";
            return;
        }
        // The server replaces the block only if it still matches original, e.g. execute if block
        // 10 64 -3 minecraft:lever[face=wall,facing=north,powered=false] run setblock 10 64 -3
        // minecraft:lever[face=wall,facing=north,powered=true] replace.
        String position = target.method_10263() + " " + target.method_10264() + " " + target.method_10260();
        status = BuilderActions.sendCommand(
                "execute if block " + position + " "
                        + BuilderActions.blockStateArgument(original)
                        + " run setblock " + position + " "
                        + BuilderActions.blockStateArgument(draft) + " replace");
        // Starts a 100-tick wait, since the outcome is known only from the world state; the
        // rebuild disables the editing controls.
        pendingTicks = 100;
        method_41843();
    }

    @Override
    public void method_25393() {
        // A world switch cancels any wait and re-evaluates Apply, which is then off because the
        // world no longer matches.
        if (field_22787.field_1687 != sourceLevel) {
            status = "The world changed. Close and reopen this editor.";
            pendingTicks = 0;
            refreshApply();
        } else if (pendingTicks > 0) {
            // Success means the live state became draft; setting original to draft makes them
            // equal, so Apply stays off until another change.
            if (sourceLevel.method_8320(target) == draft) {
                original = draft;
                pendingTicks = 0;
                status = "Updated state confirmed in the world.";
                method_41843();
            } else if (--pendingTicks == 0) {
                status = "No matching update received. Check chat for the server's response.";
                method_41843();
            }
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        int left = left();
        int top = top();
        // The panel background and border are drawn first, then the text, then super draws the
        // buttons on top.
        graphics.method_25294(left, top, left + panelWidth(), top + panelHeight(), 0xf01a2320);
        graphics.method_49601(left, top, panelWidth(), panelHeight(), 0xff557f69);
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, top + 10, 0xfff0fff5);
        // original is non-null whenever target is, so the registry lookup always has a state.
        String subtitle = target == null ? "No target selected"
                : class_7923.field_41175.method_10221(original.method_26204()).toString();
        // The subtitle is trimmed to the panel's inner width, and the status below wraps within
        // the same width.
        graphics.method_25300(field_22793, field_22793.method_27523(subtitle, panelWidth() - 24),
                field_22789 / 2, top + 27, 0xffb9ccbf);
        graphics.method_25300(field_22793, "Page " + (page + 1) + " / " + pageCount(),
                field_22789 / 2, top + panelHeight() - 92, 0xffccd9d0);
        graphics.method_65179(field_22793, class_2561.method_43470(status), left + 12, top + panelHeight() - 68,
                panelWidth() - 24, 0xffe5dcaa);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Returns to the screen given by the opener instead of leaving the screen empty.
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private class_2561 propertyLabel(class_2769<?> property) {
        // Reads from draft, so each label shows the cycled value rather than the one in the world.
        return class_2561.method_43470(property.method_11899() + ": " + BuilderActions.propertyValue(draft, property));
    }

    private int pageCount() {
        // Ceiling division with a minimum of 1: 14 properties at 6 rows give (14 + 5) / 6 = 3
        // pages, and no properties give 1. Math.max(1, rows) avoids dividing by zero before
        // method_25426 has set rows.
        return Math.max(1, (properties.size() + rows - 1) / Math.max(1, rows));
    }

    private int panelWidth() {
        // Capped at 360 pixels, leaving at least 8 pixels on each side in narrow windows.
        return Math.min(360, field_22789 - 16);
    }

    private int panelHeight() {
        // Capped at 302 pixels, leaving at least 8 pixels above and below in short windows.
        return Math.min(302, field_22790 - 16);
    }

    private int left() {
        // Centers the panel horizontally; top() does the same vertically.
        return (field_22789 - panelWidth()) / 2;
    }

    private int top() {
        return (field_22790 - panelHeight()) / 2;
    }
}
