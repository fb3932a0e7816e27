package dev.praseodymium.client;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Turns the held block and the typed position, scale and yaw into one /summon command for a
 * block_display. Closing returns to the parent screen.
 */
public final class DisplayBuilderScreen extends Screen {
    private final Screen parent;
    private final ClientLevel sourceLevel;
    private final BlockState blockState;
    private final ItemStack preview;
    /**
     * Raw field text in the order X, Y, Z, scale X, Y, Z, yaw. It outlives the EditBoxes, so text
     * typed before a resize survives init rebuilding them.
     */
    private final String[] values = { "0", "0", "0", "1", "1", "1", "0" };
    private final EditBox[] fields = new EditBox[values.length];
    private String status = "Creates a decorative display without block collision.";
    private Button createButton;
    private int cooldown;

    public DisplayBuilderScreen(final Screen parent) {
        super(Component.literal("Create block display"));
        this.parent = parent;
        // Captured once. If the client later switches level, creation stays disabled because the
        // chosen block and position belong to the old one.
        this.sourceLevel = this.minecraft.level;
        final ItemStack held = this.minecraft.player == null ? ItemStack.EMPTY : this.minecraft.player.getMainHandItem();
        // A copy, so the icon does not change if the held stack does.
        this.preview = held.copy();
        BlockState state;
        if (held.getItem() instanceof final BlockItem blockItem) {
            final BlockState defaults = blockItem.getBlock().defaultBlockState();
            final BlockItemStateProperties itemProperties = held.get(DataComponents.BLOCK_STATE);
            // Block state data carried on the item overrides the block's default properties.
            state = itemProperties == null ? defaults : itemProperties.apply(defaults);
        } else {
            state = null;
            this.status = "Hold a block, then reopen this builder.";
        }
        this.blockState = state;
        BlockPos position = this.minecraft.player == null ? BlockPos.ZERO : this.minecraft.player.blockPosition();
        if (this.minecraft.hitResult instanceof final BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            // Looking at a block targets the cell next to the hit face, where a placed block would
            // go. Otherwise the player's own cell is used.
            position = hit.getBlockPos().relative(hit.getDirection());
        }
        this.values[0] = Integer.toString(position.getX());
        this.values[1] = Integer.toString(position.getY());
        this.values[2] = Integer.toString(position.getZ());
    }

    @Override
    protected void init() {
        final int left = this.left();
        final int top = this.top();
        final int innerWidth = this.panelWidth() - 24;
        // Three columns with 6-pixel gaps. Field i goes to row i / 3 and column i % 3, with rows
        // 39 pixels apart.
        final int columnWidth = (innerWidth - 12) / 3;
        final String[] names = { "Position X", "Position Y", "Position Z", "Scale X", "Scale Y", "Scale Z", "Yaw (degrees)" };
        for (int i = 0; i < this.fields.length; ++i) {
            final int fieldIndex = i;
            final int x = left + 12 + ((i % 3) * (columnWidth + 6));
            final int y = top + 63 + ((i / 3) * 39);
            final EditBox field = new EditBox(this.font, x, y, columnWidth, 20, Component.literal(names[i]));
            field.setMaxLength(16);
            field.setValue(this.values[i]);
            field.setResponder(value -> this.values[fieldIndex] = value);
            field.setTooltip(Tooltip.create(Component.literal(i < 3
                ? "World coordinate. Whole numbers align with block boundaries."
                : i < 6 ? "Display size on this axis, from 0.0625 to 16 blocks."
                    : "Horizontal rotation around the display's center, in degrees.")));
            this.fields[i] = this.addRenderableWidget(field);
        }
        // The yaw field sits alone in the third row (top + 63 + 2 * 39 = top + 141), so this
        // button fills the rest of that row, one column plus a gap to the right.
        this.addRenderableWidget(Button.builder(Component.literal("Reset size"), button -> {
            for (int index = 3; index < 6; ++index) {
                this.fields[index].setValue("1");
            }
            this.fields[6].setValue("0");
        }).bounds(left + 18 + columnWidth, top + 141, innerWidth - columnWidth - 6, 20).build());
        final int footerY = top + this.panelHeight() - 32;
        this.createButton = this.addRenderableWidget(Button.builder(Component.literal("Create display"), button -> this.createDisplay())
            .bounds(left + 12, footerY, (innerWidth - 6) / 2, 20)
            .tooltip(Tooltip.create(Component.literal("Send one summon request. Requires the server's /summon permission.")))
            .build());
        this.addRenderableWidget(Button.builder(Component.literal("Back"), button -> this.onClose())
            .bounds(left + 18 + ((innerWidth - 6) / 2), footerY, (innerWidth - 6) / 2, 20).build());
        this.refreshCreate();
    }

    private void refreshCreate() {
        // createButton is null until init has run.
        if (this.createButton != null) {
            // Allows one summon per 20 ticks. The cooldown is enforced only through this flag.
            this.createButton.active = this.cooldown == 0 && this.blockState != null
                && this.sourceLevel != null && this.minecraft.level == this.sourceLevel
                && BuilderActions.canUseCommand("summon");
        }
    }

    private void createDisplay() {
        if (this.blockState == null || this.sourceLevel == null || this.minecraft.level != this.sourceLevel) {
            return;
        }
        final double[] numbers = new double[this.values.length];
        try {
            for (int i = 0; i < numbers.length; ++i) {
                // parseDouble also accepts "NaN" and "Infinity". Rejecting non-finite values here
                // means the range checks below compare real numbers.
                numbers[i] = Double.parseDouble(this.values[i].strip());
                if (!Double.isFinite(numbers[i])) {
                    throw new NumberFormatException();
                }
            }
        } catch (final NumberFormatException exception) {
            this.status = "Enter ordinary numbers in every field (for example, 1.5).";
            return;
        }
        // Bounds are inclusive, so exactly 29,999,984 is accepted.
        if (Math.abs(numbers[0]) > 29_999_984.0D || Math.abs(numbers[2]) > 29_999_984.0D
                || Math.abs(numbers[1]) > 20_000_000.0D) {
            this.status = "Position is outside Minecraft's coordinate limits.";
            return;
        }
        for (int i = 3; i < 6; ++i) {
            if (numbers[i] < 0.0625D || numbers[i] > 16.0D) {
                this.status = "Each scale must be between 0.0625 and 16.";
                return;
            }
        }
        if (!BuilderActions.canUseCommand("summon")) {
            this.status = "The server has not granted /summon permission.";
            return;
        }
        // The translation keeps the scaled, yaw-rotated block centered on the block position;
        // left_rotation is a quaternion around +Y.
        final double yaw = Math.toRadians(numbers[6] % 360.0D);
        // Yaw 90, scale X 2 and scale Z 1 give translateX = 0.5 - (0*2 + 1*1)/2 = 0 and translateZ
        // = 0.5 - (-1*2 + 0*1)/2 = 1.5. Yaw 0 with scale 2 on every axis gives -0.5 on each axis.
        final double translateX = 0.5D - ((Math.cos(yaw) * numbers[3] + Math.sin(yaw) * numbers[5]) / 2.0D);
        final double translateY = 0.5D - (numbers[4] / 2.0D);
        final double translateZ = 0.5D - ((-Math.sin(yaw) * numbers[3] + Math.cos(yaw) * numbers[5]) / 2.0D);
        // Locale.ROOT forces '.' as the decimal separator whatever the user's locale, and the
        // trailing f marks SNBT floats. Yaw 90 gives left_rotation [0, 0.707107, 0, 0.707107].
        final String command = String.format(Locale.ROOT,
            "summon minecraft:block_display %.5f %.5f %.5f "
                + "{block_state:%s,transformation:{translation:[%.6ff,%.6ff,%.6ff],"
                + "scale:[%.6ff,%.6ff,%.6ff],left_rotation:[0.0f,%.6ff,0.0f,%.6ff],"
                + "right_rotation:[0.0f,0.0f,0.0f,1.0f]}}",
            numbers[0], numbers[1], numbers[2], BuilderActions.blockStateNbt(this.blockState),
            translateX, translateY, translateZ, numbers[3], numbers[4], numbers[5],
            Math.sin(yaw / 2.0D), Math.cos(yaw / 2.0D));
        this.status = BuilderActions.sendCommand(command);
        this.cooldown = 20;
        this.refreshCreate();
    }

    @Override
    public void tick() {
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        if (this.minecraft.level != this.sourceLevel) {
            this.status = "The world changed. Close and reopen this builder.";
        }
        this.refreshCreate();
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float delta) {
        final int left = this.left();
        final int top = this.top();
        graphics.fill(left, top, left + this.panelWidth(), top + this.panelHeight(), 0xF01A2320);
        graphics.outline(left, top, this.panelWidth(), this.panelHeight(), 0xFF557F69);
        graphics.centeredText(this.font, this.title, this.width / 2, top + 10, 0xFFF0FFF5);
        if (this.blockState != null) {
            graphics.item(this.preview, left + 12, top + 27);
            final String label = BuiltInRegistries.BLOCK
                .getKey(this.blockState.getBlock()).toString();
            graphics.text(this.font, this.font.plainSubstrByWidth(label, this.panelWidth() - 50),
                left + 34, top + 31, 0xFFB9CCBF);
        }
        // Must match init: panelWidth - 36 equals innerWidth - 12 there, and labels sit 11 pixels
        // above their fields.
        final int columnWidth = (this.panelWidth() - 36) / 3;
        final String[] labels = { "Position X", "Position Y", "Position Z", "Scale X", "Scale Y", "Scale Z", "Yaw (degrees)" };
        for (int i = 0; i < labels.length; ++i) {
            graphics.text(this.font, labels[i], left + 12 + ((i % 3) * (columnWidth + 6)),
                top + 52 + ((i / 3) * 39), 0xFFCCD9D0);
        }
        // Missing permission overrides any other status while a block is held.
        final String visibleStatus = !BuilderActions.canUseCommand("summon") && this.blockState != null
            ? "Requires cheats or server permission for /summon." : this.status;
        graphics.textWithWordWrap(this.font, Component.literal(visibleStatus), left + 12,
            top + 171, this.panelWidth() - 24, 0xFFE5DCAA);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    private int panelWidth() {
        // Keeps at least 8 pixels of margin on each side of a narrow window.
        return Math.min(360, this.width - 16);
    }

    private int panelHeight() {
        return 232;
    }

    private int left() {
        return (this.width - this.panelWidth()) / 2;
    }

    private int top() {
        // Clamped at 4, so on a window shorter than the panel the title stays visible and the
        // panel runs off the bottom.
        return Math.max(4, (this.height - this.panelHeight()) / 2);
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        // False keeps the game running while this screen is open.
        return false;
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }
}
