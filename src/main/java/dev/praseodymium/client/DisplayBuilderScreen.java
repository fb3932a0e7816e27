/*
 * Lets the player summon a decorative block display of the block item they hold by sending a
 * single summon command. The constructor copies the held stack, derives a block state from it and
 * seeds the position text from the player or the targeted face. The init method rebuilds seven
 * text fields whose edits write straight into the values array. createDisplay parses and
 * range-checks that array, computes a centering translation and a yaw quaternion, then sends the
 * command. A 20-tick cooldown, counted down in the tick method, keeps the create button disabled;
 * refreshCreate recomputes that button after init, on each tick and after each send.
 */
package dev.praseodymium.client;

import java.util.Locale;

import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_7919;
import net.minecraft.class_7923;
import net.minecraft.class_9275;
import net.minecraft.class_9334;

public final class DisplayBuilderScreen extends class_437 {
    /**
     * Screen reopened when this one is closed.
     */
    private final class_437 parent;
    /**
     * World captured at construction; creating stays disabled once the client's current world is a
     * different object.
     */
    private final class_638 sourceLevel;
    /**
     * Null when the held item is not a block item; null disables creation and hides the preview
     * icon and name.
     */
    private final class_2680 blockState;
    /**
     * Copy of the held stack taken at open, used only as the drawn icon.
     */
    private final class_1799 preview;
    /**
     * Raw field text in the order X, Y, Z, scale X, Y, Z, yaw. It outlives the text fields, so text
     * typed before a resize survives init rebuilding them.
     */
    private final String[] values = { "0", "0", "0", "1", "1", "1", "0" };
    /**
     * Parallel to values: the field at index i edits values[i].
     */
    private final class_342[] fields = new class_342[values.length];
    /**
     * Message drawn under the fields, replaced by validation errors, the world-change notice or
     * the result of sendCommand.
     */
    private String status = "Creates a decorative display without block collision.";
    private class_4185 createButton;
    /**
     * Ticks left before creation is allowed again; set to 20 after each send and lowered by one
     * per tick.
     */
    private int cooldown;

    public DisplayBuilderScreen(final class_437 parent) {
        super(class_2561.method_43470("Create block display"));
        final class_310 minecraft = class_310.method_1551();
        this.parent = parent;
        this.sourceLevel = minecraft.field_1687;
        // With no player an empty stack is used, so the block-item check fails and the
        // hold-a-block message is shown.
        final class_1799 held = minecraft.field_1724 == null ? class_1799.field_8037 : minecraft.field_1724.method_6047();
        this.preview = held.method_7972();
        class_2680 state;
        if (held.method_7909() instanceof final class_1747 blockItem) {
            final class_2680 defaults = blockItem.method_7711().method_9564();
            final class_9275 itemProperties = held.method_58694(class_9334.field_49623);
            // When the stack carries that component, its properties are applied over the block's
            // default state; otherwise the default state is used unchanged.
            state = itemProperties == null ? defaults : itemProperties.method_57415(defaults);
        } else {
            state = null;
            this.status = "Hold a block, then reopen this builder.";
        }
        this.blockState = state;
        // Origin is the fallback when there is no player.
        class_2338 position = minecraft.field_1724 == null ? class_2338.field_10980 : minecraft.field_1724.method_24515();
        if (minecraft.field_1765 instanceof final class_3965 hit && hit.method_17783() == class_239.class_240.field_1332) {
            // On a qualifying block hit the default is the block next to the hit face rather than
            // the player's own position.
            position = hit.method_17777().method_10093(hit.method_17780());
        }
        // Only the position entries are seeded; scale and yaw keep the array defaults of 1 and 0.
        this.values[0] = Integer.toString(position.method_10263());
        this.values[1] = Integer.toString(position.method_10264());
        this.values[2] = Integer.toString(position.method_10260());
    }

    @Override
    protected void method_25426() {
        final int left = this.left();
        final int top = this.top();
        final int innerWidth = this.panelWidth() - 24;
        // Three equal columns with 6-pixel gaps: at full width 360, innerWidth is 336 and
        // columnWidth is (336 - 12) / 3 = 108.
        final int columnWidth = (innerWidth - 12) / 3;
        final String[] names = { "Position X", "Position Y", "Position Z", "Scale X", "Scale Y", "Scale Z", "Yaw (degrees)" };
        for (int i = 0; i < this.fields.length; ++i) {
            final int fieldIndex = i;
            // i % 3 picks the column and i / 3 the row, so the yaw field (index 6) sits in column
            // 0 of row 2, 78 pixels below row 0.
            final int x = left + 12 + ((i % 3) * (columnWidth + 6));
            final int y = top + 63 + ((i / 3) * 39);
            final class_342 field = new class_342(this.field_22793, x, y, columnWidth, 20, class_2561.method_43470(names[i]));
            field.method_1880(16);
            // Text comes from values, so input survives a rebuild; it is set before the listener
            // is attached.
            field.method_1852(this.values[i]);
            // createDisplay reads values, not the fields, so every edit must pass through this
            // listener.
            field.method_1863(value -> this.values[fieldIndex] = value);
            field.method_47400(class_7919.method_47407(class_2561.method_43470(i < 3
                ? "World coordinate. Whole numbers align with block boundaries."
                : i < 6 ? "Display size on this axis, from 0.0625 to 16 blocks."
                    : "Horizontal rotation around the display's center, in degrees.")));
            this.fields[i] = this.method_37063(field);
        }
        // The reset button fills columns 1 and 2 of the yaw row: x is left + 12 + 108 + 6, and its
        // width is 336 - 108 - 6 = 222.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset size"), button -> {
            for (int index = 3; index < 6; ++index) {
                this.fields[index].method_1852("1");
            }
            this.fields[6].method_1852("0");
        }).method_46434(left + 18 + columnWidth, top + 141, innerWidth - columnWidth - 6, 20).method_46431());
        // Footer row sits 32 pixels above the panel bottom; the two buttons split innerWidth
        // around a 6-pixel gap.
        final int footerY = top + this.panelHeight() - 32;
        this.createButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Create display"), button -> this.createDisplay())
            .method_46434(left + 12, footerY, (innerWidth - 6) / 2, 20)
            .method_46436(class_7919.method_47407(class_2561.method_43470("Send one summon request. Requires the server's /summon permission.")))
            .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> this.method_25419())
            .method_46434(left + 18 + ((innerWidth - 6) / 2), footerY, (innerWidth - 6) / 2, 20).method_46431());
        // The create button is a new object after each rebuild, so its enabled state must be
        // recomputed here.
        this.refreshCreate();
    }

    private void refreshCreate() {
        // createButton is only assigned by init, so earlier calls do nothing.
        if (this.createButton != null) {
            this.createButton.field_22763 = this.cooldown == 0 && this.blockState != null
                && this.sourceLevel != null && this.field_22787.field_1687 == this.sourceLevel
                && BuilderActions.canUseCommand("summon");
        }
    }

    private void createDisplay() {
        // Repeats the enablement checks so the action does nothing, not even a status change,
        // without a block or after a world change.
        if (this.blockState == null || this.sourceLevel == null || this.field_22787.field_1687 != this.sourceLevel) {
            return;
        }
        final double[] numbers = new double[this.values.length];
        try {
            for (int i = 0; i < numbers.length; ++i) {
                // strip allows surrounding spaces; parseDouble accepts NaN and Infinity, which the
                // finiteness check routes into the same error message.
                numbers[i] = Double.parseDouble(this.values[i].strip());
                if (!Double.isFinite(numbers[i])) {
                    throw new NumberFormatException();
                }
            }
        } catch (final NumberFormatException exception) {
            this.status = "Enter ordinary numbers in every field (for example, 1.5).";
            return;
        }
        // Absolute values are compared, so X and Z may range over ±29,999,984 and Y over
        // ±20,000,000, both inclusive.
        if (Math.abs(numbers[0]) > 29_999_984.0D || Math.abs(numbers[2]) > 29_999_984.0D
                || Math.abs(numbers[1]) > 20_000_000.0D) {
            this.status = "Position is outside Minecraft's coordinate limits.";
            return;
        }
        for (int i = 3; i < 6; ++i) {
            // Bounds are inclusive: 0.0625 and 16 pass, 0.06 fails.
            if (numbers[i] < 0.0625D || numbers[i] > 16.0D) {
                this.status = "Each scale must be between 0.0625 and 16.";
                return;
            }
        }
        // Permission is rechecked just before sending, even though the button already depends on
        // it.
        if (!BuilderActions.canUseCommand("summon")) {
            this.status = "The server has not granted /summon permission.";
            return;
        }
        // The translation keeps the scaled, yaw-rotated block centered on the block position;
        // left_rotation is a quaternion around +Y.
        final double yaw = Math.toRadians(numbers[6] % 360.0D);
        // Example: yaw 90 with scale X 2, Z 1 gives cos 0, sin 1, so translateX = 0.5 - 1/2 = 0
        // and translateZ = 0.5 - (-2)/2 = 1.5; yaw 0 with scale 1 gives zero translation.
        final double translateX = 0.5D - ((Math.cos(yaw) * numbers[3] + Math.sin(yaw) * numbers[5]) / 2.0D);
        // Rotation is about Y, so only scale Y matters here: scale 2 gives -0.5.
        final double translateY = 0.5D - (numbers[4] / 2.0D);
        final double translateZ = 0.5D - ((-Math.sin(yaw) * numbers[3] + Math.cos(yaw) * numbers[5]) / 2.0D);
        // Locale.ROOT forces a dot decimal separator so the numbers parse in any client locale;
        // yaw 90 produces a rotation of (0, 0.707107, 0, 0.707107).
        final String command = String.format(Locale.ROOT,
            "summon minecraft:block_display %.5f %.5f %.5f "
                + "{block_state:%s,transformation:{translation:[%.6ff,%.6ff,%.6ff],"
                + "scale:[%.6ff,%.6ff,%.6ff],left_rotation:[0.0f,%.6ff,0.0f,%.6ff],"
                + "right_rotation:[0.0f,0.0f,0.0f,1.0f]}}",
            numbers[0], numbers[1], numbers[2], BuilderActions.blockStateNbt(this.blockState),
            translateX, translateY, translateZ, numbers[3], numbers[4], numbers[5],
            Math.sin(yaw / 2.0D), Math.cos(yaw / 2.0D));
        this.status = BuilderActions.sendCommand(command);
        // Disables the button right away instead of waiting for the next tick.
        this.cooldown = 20;
        this.refreshCreate();
    }

    @Override
    public void method_25393() {
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        if (this.field_22787.field_1687 != this.sourceLevel) {
            // Rewritten every tick while the world differs, so no later message stays visible.
            this.status = "The world changed. Close and reopen this builder.";
        }
        this.refreshCreate();
    }

    @Override
    public void method_25394(final class_332 graphics, final int mouseX, final int mouseY, final float delta) {
        final int left = this.left();
        final int top = this.top();
        graphics.method_25294(left, top, left + this.panelWidth(), top + this.panelHeight(), 0xF01A2320);
        graphics.method_49601(left, top, this.panelWidth(), this.panelHeight(), 0xFF557F69);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, top + 10, 0xFFF0FFF5);
        if (this.blockState != null) {
            graphics.method_51427(this.preview, left + 12, top + 27);
            // Shows the block's registry id, trimmed to panelWidth - 50 pixels.
            final String label = class_7923.field_41175
                .method_10221(this.blockState.method_26204()).toString();
            graphics.method_25303(this.field_22793, this.field_22793.method_27523(label, this.panelWidth() - 50),
                left + 34, top + 31, 0xFFB9CCBF);
        }
        // Same column math as init, since panelWidth - 36 equals innerWidth - 12; labels sit 11
        // pixels above their fields.
        final int columnWidth = (this.panelWidth() - 36) / 3;
        final String[] labels = { "Position X", "Position Y", "Position Z", "Scale X", "Scale Y", "Scale Z", "Yaw (degrees)" };
        for (int i = 0; i < labels.length; ++i) {
            graphics.method_25303(this.field_22793, labels[i], left + 12 + ((i % 3) * (columnWidth + 6)),
                top + 52 + ((i / 3) * 39), 0xFFCCD9D0);
        }
        // Without permission this notice replaces status, but only while a block is held, so the
        // hold-a-block message still appears.
        final String visibleStatus = !BuilderActions.canUseCommand("summon") && this.blockState != null
            ? "Requires cheats or server permission for /summon." : this.status;
        graphics.method_65179(this.field_22793, class_2561.method_43470(visibleStatus), left + 12,
            top + 171, this.panelWidth() - 24, 0xFFE5DCAA);
        // Drawn after the panel so the widgets appear on top of it.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    private int panelWidth() {
        // Caps the panel at 360 pixels with an 8-pixel margin on each side: a 300-wide screen
        // gives 284.
        return Math.min(360, this.field_22789 - 16);
    }

    private int panelHeight() {
        return 232;
    }

    private int left() {
        return (this.field_22789 - this.panelWidth()) / 2;
    }

    private int top() {
        // At least 4, so on screens shorter than the fixed 232-pixel height the panel starts near
        // the top and runs past the bottom.
        return Math.max(4, (this.field_22790 - this.panelHeight()) / 2);
    }

    @Override
    public void method_25419() {
        // Returns to the parent screen rather than leaving all screens.
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
