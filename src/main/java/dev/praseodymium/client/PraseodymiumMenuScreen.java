package dev.praseodymium.client;

import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_6382;
import net.minecraft.class_7919;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class PraseodymiumMenuScreen extends class_437 {
    private static final int EDGE = 0xFF3B5657;
    private static final int ACCENT = 0xFF78E2B0;
    private static final int PREVIEW = 0xFFEAC17C;

    private final class_437 parent;
    private final HotbarWorkspace hotbars;

    private boolean holdToClose;
    private boolean selectionChanged;
    private boolean dragging;
    private int selectedRow;
    private int dragRow = -2;
    private int dragSlot = -1;
    private int selectionBeforeDrag;
    private boolean selectionChangedBeforeDrag;
    private double dragX;
    private double dragY;
    private double scrollRemainder;
    private int slotSize;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int gridX;
    private int gridY;
    private int rightX;
    private List<List<class_1799>> undo;
    private String message = "";
    private long messageUntil;
    private int clearArmedRow = -2;
    private long clearDeadline;

    public PraseodymiumMenuScreen(class_437 parent) {
        this(parent, false);
    }

    public PraseodymiumMenuScreen(class_437 parent, boolean holdToClose) {
        super(class_2561.method_43470("Praseodymium"));
        this.parent = parent;
        this.holdToClose = holdToClose;
        this.hotbars = PraseodymiumClient.hotbars();
        // selectedRow starts at the live row, which is -2 when the hotbar is unassigned.
        this.hotbars.open();
        this.selectedRow = hotbars.activeRow();
    }

    @Override
    protected void method_25426() {
        // Three slot sizes, chosen by screen size. At 20 px the panel is 318 x 274 (9*20+138 by
        // 9*20+94), which fits the 324 x 280 minimum with a few pixels to spare. 18 px gives 300 x
        // 256, and 16 px gives 282 x 238.
        slotSize = field_22790 >= 280 && field_22789 >= 324 ? 20 : field_22790 >= 258 ? 18 : 16;
        panelWidth = 9 * slotSize + 138;
        panelHeight = 9 * slotSize + 94;
        panelX = (field_22789 - panelWidth) / 2;
        // The top edge is held at 1 or below so the header stays on screen when the panel is
        // taller than the window.
        panelY = Math.max(1, (field_22790 - panelHeight) / 2);
        gridX = panelX + 38;
        gridY = panelY + 45;
        rightX = gridX + 9 * slotSize + 8;
        int rightWidth = panelX + panelWidth - rightX - 6;

        button(panelX + panelWidth - 67, panelY + 3, 42, 14, () -> holdToClose ? "Pin" : "Pinned",
            "Pin the menu open so you can release its assigned key. Enter applies a selected row; Esc cancels switching.", () -> {
                holdToClose = !holdToClose;
                say(holdToClose ? "Release the menu key to apply" : "Pinned / Enter applies / Esc cancels");
            }, () -> true, () -> !holdToClose);
        button(panelX + panelWidth - 22, panelY + 3, 17, 14, () -> "x", "Close and apply the selected hotbar.", this::method_25419, () -> true, () -> false);

        int toolWidth = (panelWidth - 44) / 2;
        button(gridX, panelY + 20, toolWidth - 3, 17, () -> "Create display", "Choose placement, scale and rotation for the held block.", () -> {
            pinForEditor();
            BuilderActions.openDisplayBuilder(this);
        }, () -> creative() && BuilderActions.canUseCommand("summon"), () -> false);
        button(gridX + toolWidth, panelY + 20, toolWidth - 3, 17, () -> "Block attributes", "Edit properties of the block under your crosshair.", () -> {
            pinForEditor();
            BuilderActions.openBlockAttributes(this);
        }, this::creative, () -> false);

        for (int row = 0; row < 9; row++) {
            method_37063(new RowButton(row, gridY + row * slotSize));
        }
        // Row -1 is the base hotbar, placed below the nine saved rows.
        method_37063(new RowButton(-1, baseY()));

        icon(0, Glyph.EYE, "Entity culling", "Hide fully obscured entities behind solid walls. Collisions and simulation stay active.", () -> {
            AdaptivePerformanceController controller = PraseodymiumClient.controller();
            controller.setOcclusionCullingEnabled(!controller.occlusionCullingEnabled());
            say("Entity culling " + (controller.occlusionCullingEnabled() ? "enabled" : "disabled"));
        }, () -> true, () -> PraseodymiumClient.controller().occlusionCullingEnabled(), () ->
            PraseodymiumClient.controller().occlusionCullingEnabled() ? "ON - render only" : "OFF");

        icon(1, Glyph.SUN, "Brightness", "Cycle Moody / 50% / Bright. This changes your vanilla brightness preference.", () -> {
            double current = field_22787.field_1690.method_42473().method_41753();
            // Cycle 0% -> 50% -> 100% -> 0%. Values in between snap forward: 0.3 goes to 100%, 0.8
            // goes to 0%.
            double next = current < 0.25 ? 0.5 : current < 0.75 ? 1.0 : 0.0;
            field_22787.field_1690.method_42473().method_41748(next);
            field_22787.field_1690.method_1640();
            say("Brightness " + Math.round(next * 100.0) + "%");
        }, () -> true, () -> field_22787.field_1690.method_42473().method_41753() >= 0.75, () ->
            Math.round(field_22787.field_1690.method_42473().method_41753() * 100.0) + "%");

        icon(2, Glyph.ROOM, "Enclosed space", "Check the targeted space. Blue marks enclosing blocks; red marks an escape route. Click again to clear.", () -> {
            PraseodymiumClient.enclosedSpaceChecker().toggle();
            say(PraseodymiumClient.enclosedSpaceChecker().active() ? "Space check active / click to clear" : "Space check cleared");
        }, () -> field_22787.field_1687 != null, () -> PraseodymiumClient.enclosedSpaceChecker().active(), () ->
            PraseodymiumClient.enclosedSpaceChecker().active() ? "ACTIVE" : "OFF");

        icon(3, Glyph.SCAN, "Scan block", "Hold the block to find. Scan loaded chunks within your simulation/render range; click again to clear. Creative only.", () -> {
            PraseodymiumClient.scanBlockHighlighter().toggle();
            say("Scan updated; progress appears above your hotbar");
        }, this::creative, () -> PraseodymiumClient.scanBlockHighlighter().active(), () ->
            !creative() ? "CREATIVE ONLY" : PraseodymiumClient.scanBlockHighlighter().active() ? "ACTIVE" : "READY");

        // The selected check and the state text match only the exact values written here. Any
        // other limit shows as limited.
        icon(4, Glyph.SPEED, "Uncap FPS", "Remove the FPS limit and turn VSync off. This is a setting, not a guaranteed frame rate.", () -> {
            field_22787.field_1690.method_42433().method_41748(false);
            field_22787.field_1690.method_42524().method_41748(260);
            field_22787.field_1690.method_1640();
            say("FPS limit removed; VSync off");
        }, () -> true, () -> !field_22787.field_1690.method_42433().method_41753()
            && field_22787.field_1690.method_42524().method_41753() == 260,
            () -> !field_22787.field_1690.method_42433().method_41753()
                && field_22787.field_1690.method_42524().method_41753() == 260
                ? "UNLIMITED / VSYNC OFF" : "LIMITED OR VSYNC ON");

        icon(5, Glyph.HELP, "Help / setup", "Hotbar gestures, build tools, addon setup and your assigned controls.", () -> {
            // Hold mode is turned off before the guide opens, for the same reason as pinForEditor.
            holdToClose = false;
            field_22787.method_1507(new PraseodymiumGuideScreen(this));
        }, () -> true, () -> false, () -> "OPEN GUIDE");

        String[] modes = {"Creative", "Survival", "Spectator", "Adventure"};
        for (int i = 0; i < modes.length; i++) {
            String mode = modes[i];
            button(rightX, gridY + i * 18, rightWidth, 16, () -> mode, "Request " + mode.toLowerCase() + " mode. Requires world permission.", () -> {
                // Changing mode drops the pending row, so closing afterwards keeps the live
                // hotbar.
                hotbars.open();
                selectionChanged = false;
                say(BuilderActions.sendCommand("gamemode " + mode.toLowerCase(Locale.ROOT)));
            }, () -> BuilderActions.canUseCommand("gamemode"), () -> field_22787.field_1761 != null && field_22787.field_1761.method_2920().method_8381().equalsIgnoreCase(mode));
        }
        method_37063(new FlightSlider(rightX, gridY + 87, 17, 9 * slotSize - 90));
        button(rightX + 21, gridY + 91, rightWidth - 21, 16, () -> "+", "Increase flight speed by 25%.", () -> setFlight(flightPercent() + 25), this::canFly, () -> false);
        button(rightX + 21, gridY + 110, rightWidth - 21, 16, () -> "-", "Decrease flight speed by 25%.", () -> setFlight(flightPercent() - 25), this::canFly, () -> false);
        if (slotSize >= 18) {
            button(rightX + 21, gridY + 130, rightWidth - 21, 16, () -> "100%", "Reset flight speed.", () -> setFlight(100), this::canFly, () -> false);
        }

        button(rightX, baseY(), rightWidth, 16, () -> "Save here", "Copy your current hotbar into the selected saved row. Undo is available.", () -> {
            remember();
            hotbars.saveCurrentTo(selectedRow);
            selectionChanged = false;
            say("Saved current hotbar to row " + (selectedRow + 1));
        }, () -> hotbars.editable() && selectedRow >= 0, () -> false);
        button(rightX, baseY() + 19, (rightWidth - 3) / 2, 15, () -> clearArmed() ? "Sure?" : "Clear", "Clear selected saved row. Click twice to confirm.", this::clearSelected, () -> hotbars.editable() && selectedRow >= 0, this::clearArmed).withAccent(PREVIEW);
        button(rightX + (rightWidth + 3) / 2, baseY() + 19, (rightWidth - 3) / 2, 15, () -> "Undo", "Undo the last palette edit.", () -> {
            hotbars.restore(undo);
            undo = null;
            selectionChanged = false;
            say("Palette edit undone");
        }, () -> hotbars.editable() && undo != null, () -> false);
    }

    @Override
    public void method_25393() {
        // Without a player or a world there is nothing to edit, so control goes straight back to
        // the parent.
        if (field_22787.field_1724 == null || field_22787.field_1687 == null) {
            field_22787.method_1507(parent);
            return;
        }
        // When this is false, the screen leaves through cancel(), so no pending row gets applied.
        if (!field_22787.method_1569()) {
            cancel();
            return;
        }
        // In hold mode, releasing the menu key applies the selection. The key-release handler
        // checks the same thing, and this tick check also covers a release that arrived while
        // another screen was open.
        if (holdToClose && !PraseodymiumClient.menuKeyDown()) {
            method_25419();
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        g.method_25294(0, 0, field_22789, field_22790, 0x42090F13);
        g.method_25294(panelX + 3, panelY + 3, panelX + panelWidth + 3, panelY + panelHeight + 3, 0x65000000);
        g.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xF5162226);
        g.method_25294(panelX + 1, panelY + 1, panelX + panelWidth - 1, panelY + 18, 0xFF1D3033);
        g.method_49601(panelX, panelY, panelWidth, panelHeight, EDGE);
        g.method_25294(panelX, panelY, panelX + panelWidth, panelY + 1, ACCENT);
        g.method_49601(panelX + 5, panelY + 3, 19, 14, EDGE);
        g.method_25303(field_22793, "Pr", panelX + 9, panelY + 6, ACCENT);
        g.method_25303(field_22793, "PRASEODYMIUM", gridX, panelY + 6, 0xFFE2F4ED);

        g.method_25294(rightX - 4, gridY, rightX - 3, baseY() + slotSize, 0xFF2A4142);
        g.method_25303(field_22793, "Flight " + flightPercent() + "%", rightX, gridY + 76, 0xFFB3CDC6);
        String status = System.currentTimeMillis() < messageUntil ? message : selectionStatus();
        // A workspace error always replaces both the timed message and the selection status.
        if (!hotbars.error().isEmpty()) {
            status = hotbars.error();
        }
        int statusColor = !hotbars.error().isEmpty() || selectionChanged ? PREVIEW : 0xFFB5D5C8;
        g.method_25303(field_22793, field_22793.method_27523(status, rightX - panelX - 12), panelX + 7, baseY() + slotSize + 3, statusColor);
        AdaptivePerformanceController controller = PraseodymiumClient.controller();
        String statusLine = "Esc cancels | Hidden " + controller.lastFrameOcclusionCulledEntities()
            + "/" + controller.lastFrameEligibleEntities();
        if (slotSize >= 18) {
            statusLine += " | Stage " + controller.currentStage();
        }
        g.method_25303(field_22793, field_22793.method_27523(statusLine, rightX - panelX - 12), panelX + 7, panelY + panelHeight - 11, 0xFF8DA69F);

        super.method_25394(g, mouseX, mouseY, delta);
        // The dragged stack is drawn after the widgets and raised 200 on z so it stays above the
        // row items.
        if (dragging && dragRow >= 0) {
            g.method_51448().method_22903();
            g.method_51448().method_46416(0, 0, 200);
            g.method_51427(hotbars.item(dragRow, dragSlot), mouseX - 8, mouseY - 8);
            g.method_51448().method_22909();
        }
        int hoveredRow = hoveredRow(mouseX, mouseY);
        int cell = cell(mouseX);
        // hoveredRow >= -1 includes the base row. Tooltips are hidden during a drag so they don't
        // cover the drop target.
        if (hoveredRow >= -1 && cell >= 0 && !dragging) {
            class_1799 stack = hotbars.item(hoveredRow, cell);
            if (!stack.method_7960()) {
                g.method_51446(field_22793, stack, mouseX, mouseY);
            }
        }
    }

    @Override
    public boolean method_25401(double x, double y, double horizontal, double vertical) {
        scrollRemainder += vertical;
        // Wheel deltas can be fractional, so they are summed and only whole steps are used. The
        // cast truncates toward zero, so the leftover keeps its sign. Three deltas of 0.4 give one
        // step and leave 0.2.
        int steps = (int) scrollRemainder;
        if (steps != 0) {
            scrollRemainder -= steps;
            // Rows form a ring of ten: base (-1), then 0..8. Shifting by one before floorMod and
            // back after keeps base in the ring. With selectedRow 8 and one step down (steps -1),
            // floorMod(10, 10) - 1 = -1, so it wraps to base. With base and one step up,
            // floorMod(-1, 10) - 1 = 8.
            select(Math.floorMod((selectedRow + 1) - steps, 10) - 1);
        }
        return true;
    }

    @Override
    public boolean method_25402(double x, double y, int button) {
        int row = hoveredRow(x, y);
        int slot = cell(x);
        if (row >= 0 && slot >= 0 && hotbars.editable()) {
            // Right button copies the held stack into the slot. When method_25442() is true, the
            // slot is cleared instead. Both cancel the pending selection, so closing won't switch
            // rows.
            if (button == 1 || method_25442()) {
                remember();
                hotbars.setItem(row, slot, method_25442() ? class_1799.field_8037 : field_22787.field_1724.method_6047());
                selectionChanged = false;
                say(method_25442() ? "Saved slot cleared" : "Held item copied");
                return true;
            }
            if (button == 0) {
                // The left press also reaches the row button below through super, and that button
                // calls select(row). The selection from before the press is saved so a drag can
                // undo that side effect on release.
                selectionBeforeDrag = selectedRow;
                selectionChangedBeforeDrag = selectionChanged;
                dragRow = row;
                dragSlot = slot;
                dragX = x;
                dragY = y;
            }
        }
        super.method_25402(x, y, button);
        return true;
    }

    @Override
    public boolean method_25403(double x, double y, int button, double dx, double dy) {
        // A drag starts only after the pointer has moved more than 4 px from the press. A shorter
        // press stays a plain row click.
        if (dragRow >= 0 && (dragging || Math.hypot(x - dragX, y - dragY) > 4)) {
            dragging = true;
            return true;
        }
        return super.method_25403(x, y, button, dx, dy);
    }

    @Override
    public boolean method_25406(double x, double y, int button) {
        if (dragging) {
            int row = hoveredRow(x, y);
            int slot = cell(x);
            // The selection is restored before the swap, so dragging an item never counts as
            // choosing its row.
            selectedRow = selectionBeforeDrag;
            selectionChanged = selectionChangedBeforeDrag;
            focusSelectedRow();
            if (row >= 0 && slot >= 0 && hotbars.editable()) {
                remember();
                hotbars.swapItems(dragRow, dragSlot, row, slot);
                selectionChanged = false;
                say("Saved slots swapped");
            }
        }
        dragging = false;
        // -2 means "no drag source". Rows use -1 for base, so -1 cannot serve as the empty value.
        dragRow = -2;
        dragSlot = -1;
        super.method_25406(x, y, button);
        return true;
    }

    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {
        // Escape drops any pending selection and leaves without switching.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            cancel();
            return true;
        }
        if (method_25399() instanceof FlightSlider slider && slider.method_25404(key, scanCode, modifiers)) {
            return true;
        }
        // Arrow navigation starts from the focused row button when there is one, so keyboard focus
        // and selection can't drift apart.
        int navigationRow = method_25399() instanceof RowButton button ? button.row : selectedRow;
        if (key == GLFW.GLFW_KEY_UP) {
            // Same ten-entry ring as scrolling. Row 0 moves up to base, and base moves up to row
            // 8.
            select(Math.floorMod(navigationRow, 10) - 1);
            return true;
        }
        if (key == GLFW.GLFW_KEY_DOWN) {
            // Row 8 moves down to base (floorMod(10, 10) - 1), and base moves down to row 0.
            select(Math.floorMod(navigationRow + 2, 10) - 1);
            return true;
        }
        // With a row focused, Enter picks that row and applies it. With nothing focused, it
        // applies the current selection. Other focused widgets handle it themselves through super.
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            if (method_25399() instanceof RowButton button) {
                select(button.row);
                method_25419();
                return true;
            }
            if (method_25399() == null) {
                method_25419();
                return true;
            }
        }
        super.method_25404(key, scanCode, modifiers);
        // Every key is reported as handled, so none reaches handlers behind this screen.
        return true;
    }

    public boolean method_16803(int key, int scanCode, int modifiers) {
        if (holdToClose && PraseodymiumClient.isMenuKey(key, scanCode)) {
            method_25419();
        }
        return true;
    }

    @Override
    public void method_25419() {
        // Closing in the middle of a drag keeps the selection from before the drag, matching what
        // release would do.
        if (dragging) {
            selectedRow = selectionBeforeDrag;
            selectionChanged = selectionChangedBeforeDrag;
            focusSelectedRow();
        }
        // The hotbar is switched only when a row was chosen during this visit. Leaving any other
        // way keeps the live hotbar.
        if (selectionChanged && hotbars.editable()) hotbars.switchTo(selectedRow);
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
    }

    private void cancel() {
        selectionChanged = false;
        field_22787.method_1507(parent);
    }

    /**
     * Editors are opened from here, so hold mode is turned off to keep a key release from closing
     * the menu behind them. The pending row is dropped too.
     */
    private void pinForEditor() {
        holdToClose = false;
        selectionChanged = false;
    }

    private int baseY() {
        // The base row sits 5 px below the nine saved rows. Pointer positions in that gap map to
        // no row.
        return gridY + 9 * slotSize + 5;
    }

    private boolean creative() {
        return field_22787.field_1724 != null && field_22787.field_1724.method_56992();
    }

    private boolean canFly() {
        return creative() && field_22787.field_1724.method_31549().field_7478;
    }

    private int flightPercent() {
        // 0.05 is treated as 100%. A speed of 0.075 reads as 150%.
        return field_22787.field_1724 == null ? 100 : Math.round(field_22787.field_1724.method_31549().method_7252() / 0.05f * 100);
    }

    private void setFlight(int percent) {
        if (!canFly()) return;
        // Speeds are kept to 25..1000%, which is 0.0125..0.5. Values from the +/- buttons or the
        // slider beyond that range stop at the limit.
        field_22787.field_1724.method_31549().method_7248(0.05f * Math.clamp(percent, 25, 1_000) / 100);
        field_22787.field_1724.method_7355();
    }

    private void select(int row) {
        if (!hotbars.editable()) {
            say(hotbars.error().isEmpty() ? "Creative mode required for hotbars" : hotbars.error());
            return;
        }
        selectedRow = row;
        selectionChanged = true;
        // Changing the selection disarms a pending clear, so the second click can't clear a
        // different row.
        clearArmedRow = -2;
        // Expiring the message shows the new selection status right away.
        messageUntil = 0;
        focusSelectedRow();
    }

    private void focusSelectedRow() {
        for (class_364 child : method_25396()) {
            if (child instanceof RowButton button && button.row == selectedRow) {
                method_25395(button);
                return;
            }
        }
        method_25395(null);
    }

    private void say(String text) {
        message = text;
        messageUntil = System.currentTimeMillis() + 4_500;
    }

    private String selectionStatus() {
        if (dragging) {
            return "Drop on a saved slot / Esc cancels";
        }
        if (!hotbars.editable()) {
            return hotbars.error().isEmpty() ? "Read only / Creative edits hotbars" : hotbars.error();
        }
        if (selectionChanged) {
            return (selectedRow < 0 ? "Base" : "Row " + (selectedRow + 1)) + " ready / "
                + (holdToClose ? "release key" : "Enter to use");
        }
        if (hotbars.activeRow() == -2) {
            return "Unassigned hotbar / select a row";
        }
        return (hotbars.activeRow() < 0 ? "Base" : "Row " + (hotbars.activeRow() + 1)) + " live / scroll to select";
    }

    /**
     * Undo is one level deep. Each edit replaces the previous snapshot, and Undo drops it after
     * restoring.
     */
    private void remember() {
        undo = hotbars.snapshot();
    }

    private boolean clearArmed() {
        return clearArmedRow == selectedRow && System.currentTimeMillis() <= clearDeadline;
    }

    /**
     * Clearing takes two clicks on the same row within 3000 ms. The first click only arms it.
     */
    private void clearSelected() {
        if (clearArmed()) {
            remember();
            hotbars.clearRow(selectedRow);
            selectionChanged = false;
            clearArmedRow = -2;
            say("Saved row cleared; Undo available");
            return;
        }
        clearArmedRow = selectedRow;
        clearDeadline = System.currentTimeMillis() + 3_000;
        say("Click Clear again for row " + (selectedRow + 1));
    }

    private int cell(double x) {
        // floor, not a cast, so positions just left of the grid give -1 rather than 0.
        int c = (int) Math.floor((x - gridX) / slotSize);
        return c >= 0 && c < 9 ? c : -1;
    }

    private int hoveredRow(double x, double y) {
        // The hit area begins 13 px left of the grid to cover the row-number gutter. There cell()
        // returns -1, so a press there selects the row but never touches a slot.
        if (x < gridX - 13 || x >= gridX + 9 * slotSize) {
            return -2;
        }
        if (y >= baseY() && y < baseY() + slotSize) {
            return -1;
        }
        // Positions in the gap above the base row give row 9, which falls outside 0..8 and returns
        // -2.
        int row = (int) Math.floor((y - gridY) / slotSize);
        return row >= 0 && row < 9 ? row : -2;
    }

    private MenuButton button(int x, int y, int w, int h, Supplier<String> label, String tooltip, Runnable action, BooleanSupplier enabled, BooleanSupplier selected) {
        return method_37063(new MenuButton(x, y, w, h, label, tooltip, action, enabled, selected));
    }

    private void icon(int index, Glyph glyph, String name, String tooltip, Runnable action, BooleanSupplier enabled, BooleanSupplier selected, Supplier<String> state) {
        method_37063(new ToolButton(index, glyph, name, tooltip, action, enabled, selected, state));
    }

    @Environment(EnvType.CLIENT)
    private enum Glyph {
        EYE("...........", "...........", "...#####...", ".##.....##.", "#...###...#", "#...#.#...#",
            "#...###...#", ".##.....##.", "...#####...", "...........", "..........."),
        SUN(".....#.....", ".#...#...#.", "..#.....#..", "....###....", "...#####...", "##.#####.##",
            "...#####...", "....###....", "..#.....#..", ".#...#...#.", ".....#....."),
        ROOM("###########", "#.........#", "#.###.###.#", "#.#.....#.#", "#.#.....#.#", "#.........#",
            "#.#.....#.#", "#.#.....#.#", "#.#######.#", "#.........#", "###########"),
        SCAN("####...####", "#.........#", "#.........#", "#....#....#", "....###....", "...##.##...",
            "....###....", "#....#....#", "#.........#", "#.........#", "####...####"),
        SPEED(".........#.", "........###", ".......#.#.", ".........#.", ".........#.", ".##......#.",
            ".##.##.....", ".##.##.##..", ".##.##.##..", ".##.##.##..", "..........."),
        HELP("...#####...", "..##...##..", "..#.....#..", ".......##..", "......##...", ".....##....",
            ".....#.....", "...........", ".....#.....", ".....#.....", "...........");

        private final String[] pixels;

        Glyph(String... pixels) {
            this.pixels = pixels;
        }

        void draw(class_332 graphics, int x, int y, int color) {
            for (int row = 0; row < pixels.length; row++) {
                String line = pixels[row];
                // Each run of '#' in a line becomes one 1 px tall rectangle. "#...###" fills two
                // rectangles, not four pixels.
                for (int column = 0; column < line.length(); ) {
                    if (line.charAt(column) != '#') {
                        column++;
                        continue;
                    }
                    int start = column++;
                    while (column < line.length() && line.charAt(column) == '#') {
                        column++;
                    }
                    graphics.method_25294(x + start, y + row, x + column, y + row + 1, color);
                }
            }
        }
    }

    @Environment(EnvType.CLIENT)
    private class MenuButton extends class_339 {
        private final Supplier<String> label;
        private final Runnable action;
        private final BooleanSupplier enabled;
        private final BooleanSupplier selected;
        private int accent = ACCENT;

        MenuButton(int x, int y, int w, int h, Supplier<String> label, String tip, Runnable action, BooleanSupplier enabled, BooleanSupplier selected) {
            super(x, y, w, h, class_2561.method_43470(tip));
            this.label = label;
            this.action = action;
            this.enabled = enabled;
            this.selected = selected;
            method_47400(class_7919.method_47407(class_2561.method_43470(tip)));
        }

        MenuButton withAccent(int color) {
            accent = color;
            return this;
        }

        @Override
        protected void method_48579(class_332 g, int mx, int my, float dt) {
            field_22763 = enabled.getAsBoolean();
            boolean on = selected.getAsBoolean();
            g.method_25294(method_46426(), method_46427(), method_55442(), method_55443(),
                on ? (accent == PREVIEW ? 0xFF493C29 : 0xFF25483D) : method_25367() && field_22763 ? 0xFF35504F : 0xFF203234);
            g.method_49601(method_46426(), method_46427(), method_25368(), method_25364(), !on && !method_25370() ? EDGE : accent);
            String text = field_22793.method_27523(label.get(), Math.max(0, method_25368() - 4));
            g.method_25300(field_22793, text, method_46426() + method_25368() / 2, method_46427() + (method_25364() - 8) / 2,
                field_22763 ? 0xFFDDEEE7 : 0xFF667D76);
        }

        /**
         * Checked again on click because the enabled flag on the widget is refreshed only while
         * drawing.
         */
        @Override
        public void method_25348(double x, double y) {
            if (enabled.getAsBoolean()) action.run();
        }

        @Override
        public boolean method_25404(int key, int scanCode, int modifiers) {
            // Fires only while this button has focus.
            if (method_25370() && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER || key == GLFW.GLFW_KEY_SPACE) && enabled.getAsBoolean()) {
                action.run();
                return true;
            }
            return false;
        }

        @Override
        protected void method_47399(class_6382 output) {
            method_37021(output);
        }
    }

    @Environment(EnvType.CLIENT)
    private final class ToolButton extends MenuButton {
        private final Glyph glyph;
        private final String name;
        private final String instructions;
        private final Supplier<String> state;
        /**
         * Kept here because the parent's selected supplier is private to MenuButton.
         */
        private final BooleanSupplier selected;
        private String lastTooltip = "";

        ToolButton(int index, Glyph glyph, String name, String instructions, Runnable action,
                   BooleanSupplier enabled, BooleanSupplier selected, Supplier<String> state) {
            super(panelX + 5, gridY + index * 22, 18, 19, () -> "", name, action, enabled, selected);
            this.glyph = glyph;
            this.name = name;
            this.instructions = instructions;
            this.state = state;
            this.selected = selected;
        }

        @Override
        protected void method_48579(class_332 g, int mx, int my, float dt) {
            super.method_48579(g, mx, my, dt);
            glyph.draw(g, method_46426() + 3, method_46427() + 3,
                !field_22763 ? 0xFF667D76 : selected.getAsBoolean() ? ACCENT : 0xFFD1E1DC);
            if (field_22763 && selected.getAsBoolean()) {
                g.method_25294(method_55442() - 4, method_55443() - 4, method_55442() - 2, method_55443() - 2, ACCENT);
            }
            // The tooltip text follows live state, but it is rebuilt only when the text changes,
            // not every frame.
            String tooltip = name + " - " + state.get() + '\n' + instructions;
            if (!tooltip.equals(lastTooltip)) {
                lastTooltip = tooltip;
                method_47400(class_7919.method_47407(class_2561.method_43470(tooltip)));
                method_25355(class_2561.method_43470(tooltip));
            }
        }
    }

    @Environment(EnvType.CLIENT)
    private final class RowButton extends MenuButton {
        private final int row;

        RowButton(int row, int y) {
            super(gridX - 13, y, 9 * slotSize + 13, slotSize, () -> "", row < 0
                    ? "Base hotbar: return to the hotbar you started with" : "Saved row " + (row + 1),
                () -> select(row), hotbars::editable, () -> selectedRow == row);
            this.row = row;
            // Row buttons show no hover tooltip. Their slot items show item tooltips instead.
            method_47400(null);
        }

        @Override
        protected void method_48579(class_332 g, int mx, int my, float dt) {
            field_22763 = hotbars.editable();
            // The preview colour marks a row that was chosen but is not live yet. A row that is
            // already live keeps the accent colour.
            boolean selected = selectionChanged && selectedRow == row;
            boolean live = hotbars.activeRow() == row;
            int color = selected && !live ? PREVIEW : ACCENT;
            if (live || selected) {
                g.method_25294(gridX - 13, method_46427() + 3, gridX - 11, method_46427() + slotSize - 3, color);
            }
            g.method_25303(field_22793, row < 0 ? "B" : Integer.toString(row + 1), gridX - 9,
                method_46427() + (slotSize - 8) / 2, live || selected ? color : 0xFF93A9A2);

            for (int i = 0; i < 9; i++) {
                int x = gridX + i * slotSize;
                g.method_25294(x, method_46427(), x + slotSize - 1, method_46427() + slotSize - 1,
                    selected && !live ? 0xFF40382B : live ? 0xFF234237 : (row & 1) == 0 ? 0xFF101B1E : 0xFF142226);
                g.method_49601(x, method_46427(), slotSize, slotSize, selected && !live ? 0xFF82704F : live ? 0xFF4F806C : 0xFF304444);
                class_1799 item = hotbars.item(row, i);
                if (!item.method_7960()) {
                    // Centres the 16 px item in the slot: 2 px padding at 20, 1 at 18, 0 at 16.
                    int pad = (slotSize - 16) / 2;
                    g.method_51427(item, x + pad, method_46427() + pad);
                    g.method_51431(field_22793, item, x + pad, method_46427() + pad);
                }
            }
            if (live || selected || method_25367()) {
                g.method_49601(gridX, method_46427(), 9 * slotSize, slotSize, selected || live ? color : 0xFF8BAC9E);
            }
        }
    }

    @Environment(EnvType.CLIENT)
    private final class FlightSlider extends class_339 {
        FlightSlider(int x, int y, int w, int h) {
            // The height is held at 30 px or more so the 975-step range has a usable track.
            super(x, y, w, Math.max(h, 30), class_2561.method_43470("Creative flight speed"));
            method_47400(class_7919.method_47407(class_2561.method_43470("Drag to set flight speed, 25% to 1000%.")));
        }

        @Override
        protected void method_48579(class_332 g, int mx, int my, float dt) {
            field_22763 = canFly();
            g.method_25294(method_46426(), method_46427(), method_55442(), method_55443(), 0xFF0F1B1E);
            g.method_49601(method_46426(), method_46427(), method_25368(), method_25364(), EDGE);
            // The marker moves over the slider height minus 8 px, from bottom-4 at 25% to top+4 at
            // 1000%. On the 30 px minimum height, 512% sits 11 px above the bottom marker
            // position.
            int y = method_55443() - 4 - (int) ((method_25364() - 8) * (Math.clamp(flightPercent(), 25, 1_000) - 25) / 975.0);
            g.method_25294(method_46426() + 3, y - 2, method_55442() - 3, y + 2, field_22763 ? ACCENT : EDGE);
        }

        private void move(double y) {
            // Inverse of the marker mapping in the render method. setFlight clamps the result, so
            // a drag past either end stops at 25% or 1000%.
            setFlight((int) Math.round(25 + 975 * (method_55443() - 4 - y) / (double) (method_25364() - 8)));
        }

        @Override
        public void method_25348(double x, double y) {
            move(y);
        }

        @Override
        protected void method_25349(double x, double y, double dx, double dy) {
            move(y);
        }

        @Override
        public boolean method_25404(int key, int scanCode, int modifiers) {
            if (!method_25370() || !canFly()) return false;
            switch (key) {
                case GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_UP -> setFlight(flightPercent() + 25);
                case GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_DOWN -> setFlight(flightPercent() - 25);
                case GLFW.GLFW_KEY_HOME -> setFlight(25);
                case GLFW.GLFW_KEY_END -> setFlight(1_000);
                default -> { return false; }
            }
            return true;
        }

        @Override
        protected void method_47399(class_6382 output) {
            method_37021(output);
        }
    }
}
