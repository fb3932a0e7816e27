/*
 * Builds a client-side, three-page help panel that shows fixed guide text, with live key-binding
 * labels filled in from the game options. Layout happens when the screen initialises: it sizes the
 * panel to the window and creates one tab per page plus two footer buttons. It then wraps the
 * current page into a flat list of rows. Scrolling by wheel or keys moves a row offset into that
 * list, and rendering draws only the rows that fit inside a clipped body area. The screen
 * remembers the world it was opened in and closes itself if that world changes.
 */
package dev.praseodymium.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_638;
import net.minecraft.class_6599;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class PraseodymiumGuideScreen extends class_437 {
    /**
     * Tab order must match the switch in rebuildText: index 0 and 1 are explicit cases, and any
     * other index falls to the default page.
     */
    private static final String[] PAGES = {"Hotbars", "Build tools", "Addons"};
    private static final int TEXT = 0xFFD4E4DF;
    private static final int ACCENT = 0xFF88E5BB;

    private final class_437 parent;
    /**
     * Captured once at construction and later compared by identity, so any world swap counts as a
     * change, including one to or from no world.
     */
    private final class_638 openedLevel;
    /**
     * Holds already-wrapped rows for the current page, with empty rows as paragraph separators, so
     * scrolling and drawing work in whole rows.
     */
    private final List<Line> lines = new ArrayList<>();
    private int page;
    /**
     * Index of the first visible row, kept within 0..maxScroll().
     */
    private int scroll;
    private int left;
    private int top;
    private int panelWidth;
    private int panelHeight;
    private int bodyTop;
    private int visibleLines;

    public PraseodymiumGuideScreen(class_437 parent) {
        super(class_2561.method_43470("Praseodymium / Guide"));
        this.parent = parent;
        this.openedLevel = class_310.method_1551().field_1687;
    }

    @Override
    protected void method_25426() {
        // Caps the panel at 380x280 with an 8 px margin on small windows. In a large window,
        // tabWidth becomes (380-24)/3 = 118, so tabs start at left+10, left+130 and left+250.
        panelWidth = Math.min(380, field_22789 - 16);
        panelHeight = Math.min(280, field_22790 - 16);
        left = (field_22789 - panelWidth) / 2;
        top = (field_22790 - panelHeight) / 2;
        bodyTop = top + 53;
        // 93 px are reserved for the title, tabs, hint and footer buttons, and rows are 11 px
        // tall. A full panel therefore gets (280-93)/11 = 17 rows, and a 200 px tall window gets
        // (184-93)/11 = 8 rows; very small windows still get one row.
        visibleLines = Math.max(1, (panelHeight - 93) / 11);

        int tabWidth = (panelWidth - 24) / 3;
        for (int index = 0; index < PAGES.length; index++) {
            // Copies the loop index, because the lambda cannot capture the changing loop variable.
            int selected = index;
            class_4185 tab = method_37063(class_4185.method_46430(class_2561.method_43470(PAGES[index]), button -> {
                                page = selected;
                                scroll = 0;
                                // Re-running initialisation recreates the tabs so the active
                                // states follow the new page, and it also rebuilds the text.
                                method_41843();
                            })
                            .method_46434(left + 10 + index * (tabWidth + 2), top + 27, tabWidth, 18)
                            .method_46431());
            // The tab for the page already shown is disabled, which marks it as selected.
            tab.field_22763 = index != page;
        }

        // Two buttons of (380-24)/2 = 178 px: Back starts at left+192 and ends at left+370,
        // mirroring the 10 px left margin.
        int buttonWidth = (panelWidth - 24) / 2;
        // Passes this screen as the parent, so leaving the key-binding screen returns here.
        method_37063(class_4185.method_46430(class_2561.method_43470("Key binds..."), button -> field_22787.method_1507(
                                new class_6599(this, field_22787.field_1690)))
                .method_46434(left + 10, top + panelHeight - 28, buttonWidth, 20)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> method_25419())
                .method_46434(left + 14 + buttonWidth, top + panelHeight - 28, buttonWidth, 20)
                .method_46431());
        // Must run after panelWidth is set, because wrapping depends on it; resizing re-runs
        // initialisation, so text rewraps to the new width.
        rebuildText();
    }

    private void rebuildText() {
        lines.clear();
        switch (page) {
            case 0 -> {
                paragraph("YOUR CURRENT CONTROLS", ACCENT);
                paragraph("Open menu: " + binding("key.praseodymium.open_menu"), TEXT);
                paragraph("Scroll or click a saved row, then close the menu to load it. Esc cancels the pending row switch, not palette edits.", TEXT);
                paragraph("Pin keeps the menu open after releasing its key. Slot keys do not change your gameplay hotbar inside the menu.", TEXT);
                paragraph("EDIT YOUR NINE SAVED ROWS", ACCENT);
                paragraph("Save here copies the current hotbar. Right-click a saved slot to copy your held stack; Shift-click clears it. Drag to swap slots. Undo restores the last palette edit.", TEXT);
                paragraph("Creative mode is required to load/edit palettes. Rows are shared between worlds in this profile and save as you build.", TEXT);
            }
            case 1 -> {
                paragraph("ROOM AND BLOCK INSPECTION", ACCENT);
                paragraph("Room check: " + binding("key.praseodymium.enclosed_space_check")
                        + ". Aim at a wall to inspect its near side. Blue marks enclosing blocks; red marks gaps. A search limit is not proof of an enclosed room.", TEXT);
                paragraph("Hold-to-scan: " + binding("key.praseodymium.scan_block")
                        + ". The scan toolbar button also starts or clears a scan. Hold the block you want to find; Creative only.", TEXT);
                paragraph("Scanning reads loaded chunks inside the smaller of your render/simulation distances. Result and work limits keep it bounded.", TEXT);
                paragraph("BUILDING AND PERFORMANCE", ACCENT);
                paragraph("Displays and block attributes require the relevant server permissions. Inventory-bearing block entities are protected.", TEXT);
                paragraph("Visual culling does not stop entity physics or farms. Your render/simulation distances stay unchanged. FPS targets are not guaranteed frame rates.", TEXT);
            }
            default -> {
                paragraph("BUILT INTO PRASEODYMIUM", ACCENT);
                paragraph("Lens, Light Meter and Pulse are included in this JAR. Remove their older standalone JARs before starting the game.", TEXT);
                paragraph(bundledFeature("Lens", "key.praseodymium_lens.zoom"), ACCENT);
                paragraph("Hold for smooth 4x zoom; release to restore. Saved FOV and mouse sensitivity are preserved.", TEXT);
                paragraph(bundledFeature("Light Meter", "key.praseodymium_lightmeter.toggle"), ACCENT);
                paragraph("Read block and raw sky light at your feet and beside the targeted face. Light alone does not prove whether a mob can spawn.", TEXT);
                paragraph(bundledFeature("Pulse", "key.praseodymium_pulse.toggle"), ACCENT);
                paragraph("A recent frame-time graph, rolling FPS and lag-spike count. This measures performance; it does not increase FPS.", TEXT);
                paragraph("Unassigned? Open Key binds below and choose unused keys. Existing Lens, Light Meter and Pulse key bindings are preserved; this guide never assigns or overwrites controls.", TEXT);
            }
        }
        // Clamps the kept scroll offset after a page switch or a resize leaves fewer rows.
        scroll = Math.min(scroll, maxScroll());
    }

    private String bundledFeature(String name, String key) {
        return name + ": " + binding(key);
    }

    /**
     * Looks up the mapping by its exact id and returns its key label. It returns "Unassigned" when
     * the mapping is unbound, and "Unavailable" when options are missing or no mapping has that
     * id.
     */
    private String binding(String name) {
        if (field_22787.field_1690 != null) {
            for (class_304 mapping : field_22787.field_1690.field_1839) {
                if (mapping.method_1431().equals(name)) {
                    return mapping.method_1415() ? "Unassigned" : mapping.method_16007().getString();
                }
            }
        }
        return "Unavailable";
    }

    private void paragraph(String text, int color) {
        // Adds a blank separator row between paragraphs only, never before the first one.
        if (!lines.isEmpty()) {
            lines.add(new Line(class_5481.field_26385, color));
        }
        // Wraps to 16 px inside the text column; a single paragraph can add several rows.
        for (class_5481 line : field_22793.method_1728(class_2561.method_43470(text), panelWidth - 32)) {
            lines.add(new Line(line, color));
        }
    }

    private int maxScroll() {
        // With 30 rows and 17 visible, this gives 13, which is the largest first-row index that
        // still fills the view.
        return Math.max(0, lines.size() - visibleLines);
    }

    private void scrollBy(int amount) {
        scroll = Math.max(0, Math.min(maxScroll(), scroll + amount));
    }

    @Override
    public boolean method_25401(
            double mouseX,
            double mouseY,
            double horizontalAmount,
            double verticalAmount) {
        // Wheel input is consumed only over the row area; three rows move per notch. A purely
        // horizontal scroll there is still consumed and not passed on.
        if (mouseX >= left && mouseX < left + panelWidth
                && mouseY >= bodyTop && mouseY < bodyTop + visibleLines * 11) {
            if (verticalAmount != 0.0D) {
                scrollBy(verticalAmount > 0.0D ? -3 : 3);
            }
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {
        // Navigation keys always report the key as handled, even when the offset is already at a
        // limit.
        switch (key) {
            case GLFW.GLFW_KEY_UP -> scrollBy(-1);
            case GLFW.GLFW_KEY_DOWN -> scrollBy(1);
            case GLFW.GLFW_KEY_PAGE_UP -> scrollBy(-visibleLines);
            case GLFW.GLFW_KEY_PAGE_DOWN -> scrollBy(visibleLines);
            case GLFW.GLFW_KEY_HOME -> scroll = 0;
            case GLFW.GLFW_KEY_END -> scroll = maxScroll();
            default -> {
                // Swallow hotbar slot keys so they don't change the gameplay hotbar
                if (field_22787.field_1690 != null) {
                    for (class_304 slot : field_22787.field_1690.field_1852) {
                        if (slot.method_1417(key, scanCode)) {
                            // Claims the key here so no further handling sees it.
                            return true;
                        }
                    }
                }
                // Other keys, including Escape, go to the default handling, which may close the
                // screen through method_25419.
                return super.method_25404(key, scanCode, modifiers);
            }
        }
        return true;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Draws the translucent panel, its border and the title before the body rows.
        graphics.method_25294(left, top, left + panelWidth, top + panelHeight, 0xF2172423);
        graphics.method_49601(left, top, panelWidth, panelHeight, 0xFF557D70);
        graphics.method_51439(field_22793, field_22785, left + 12, top + 10, ACCENT, false);
        // Clips drawing to the body rows; the finally block releases the clip even if drawing a
        // row throws.
        graphics.method_44379(left + 10, bodyTop, left + panelWidth - 10,
                bodyTop + visibleLines * 11);
        try {
            // Stops at the end of the list, so a short page leaves the remaining rows blank.
            for (int row = 0; row < visibleLines && scroll + row < lines.size(); row++) {
                Line line = lines.get(scroll + row);
                graphics.method_51430(field_22793, line.text, left + 12, bodyTop + row * 11,
                        line.color, false);
            }
        } finally {
            graphics.method_44380();
        }
        if (maxScroll() > 0) {
            // With scroll 0, 17 visible rows and 30 total, this reads "1-17/30"; it is shown only
            // when the page overflows.
            String hint = "Scroll / arrows  " + (scroll + 1) + "-"
                    + Math.min(lines.size(), scroll + visibleLines) + "/" + lines.size();
            graphics.method_51433(field_22793, hint, left + 12, top + panelHeight - 40,
                    0xFF9CB4AA, false);
        }
        // Called last so the tabs and buttons paint over the panel.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void method_25393() {
        // Close the guide if the world changed while it was open
        if (field_22787.field_1687 != openedLevel) {
            // Closes the screen outright instead of returning to a parent that belonged to the old
            // world.
            field_22787.method_1507(null);
        }
    }

    @Override
    public void method_25419() {
        // Back and Escape restore the parent only while the original world is still loaded;
        // otherwise they close every screen.
        field_22787.method_1507(field_22787.field_1687 == openedLevel ? parent : null);
    }

    @Override
    public boolean method_25421() {
        // Keeps the game running while the guide is open.
        return false;
    }

    @Environment(EnvType.CLIENT)
    private record Line(class_5481 text, int color) {}
}
