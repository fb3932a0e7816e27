/*
 * Holds the on/off state and the latest light reading for the meter, tied to the client's current
 * level and connection. toggle and tick both call synchronizeWorld first, which wipes all state,
 * including enabled, when either object changes. While canDisplay holds, tick samples block and
 * sky light at the player's method_24515 position and beside the targeted block on its hit side.
 * It samples at most once per 200 ms.
 */
package dev.praseodymium.lightmeter.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2806;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_634;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
final class LightMeterState {
    static final long SAMPLE_INTERVAL_NANOS = 200_000_000L;

    @Environment(EnvType.CLIENT)
    enum Availability {
        AVAILABLE,
        UNLOADED,
        OUTSIDE_WORLD
    }

    /**
     * Light values are -1 whenever availability is not AVAILABLE.
     */
    @Environment(EnvType.CLIENT)
    record Cell(class_2338 position, int blockLight, int skyLight, Availability availability) {
    }

    @Environment(EnvType.CLIENT)
    record Snapshot(Cell feet, Cell adjacent) {
    }

    private final class_310 client;
    private class_638 level;
    private class_634 connection;
    private boolean enabled;
    private Snapshot snapshot;
    /**
     * hasSampled lets the first tick after clear sample at once, whatever lastSampleTime holds.
     */
    private long lastSampleTime;
    private boolean hasSampled;
    private long sampleCount;

    LightMeterState(class_310 client) {
        this.client = client;
    }

    boolean canToggle() {
        return client.field_1687 != null && client.field_1724 != null && client.method_1569() &&
                client.field_1755 == null && client.method_18506() == null;
    }

    void toggle() {
        synchronizeWorld();
        // After syncing, a missing level or player leaves nothing to toggle.
        if (level == null || client.field_1724 == null) {
            return;
        }
        enabled = !enabled;
        snapshot = null;
    }

    void tick(long nowNanos) {
        synchronizeWorld();
        if (!canDisplay()) {
            snapshot = null;
            return;
        }
        // Example: a tick 150 ms after the last sample returns here and keeps the old snapshot;
        // one at 200 ms or later samples again.
        if (hasSampled && nowNanos - lastSampleTime < SAMPLE_INTERVAL_NANOS) {
            return;
        }

        lastSampleTime = nowNanos;
        hasSampled = true;
        final var feet = readCell(client.field_1724.method_24515());
        Cell adjacent = null;
        // Only a hit whose type is field_1332 yields an adjacent cell; otherwise adjacent stays
        // null and the HUD shows its aim prompt.
        if (client.field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332) {
            adjacent = readCell(hit.method_17777().method_10093(hit.method_17780()));
        }
        snapshot = new Snapshot(feet, adjacent);
        sampleCount++;
    }

    boolean canDisplay() {
        return enabled && level != null && client.field_1687 == level && client.method_1562() == connection &&
                client.field_1724 != null && !client.field_1690.field_1842 && client.field_1755 == null &&
                client.method_18506() == null && !client.method_53526().method_53536();
    }

    Cell readCell(class_2338 position) {
        final class_2338 immutablePosition = position.method_10062();
        if (level == null || level.method_31606(immutablePosition)) {
            return new Cell(immutablePosition, -1, -1, Availability.OUTSIDE_WORLD);
        }

        // Shifting right by 4 turns block coordinates into chunk coordinates and rounds down for
        // negatives: x = -1 gives chunk -1, and x = 17 gives chunk 1.
        final var chunk = level.method_2935().method_2857(
                immutablePosition.method_10263() >> 4, immutablePosition.method_10260() >> 4,
                class_2806.field_12803, false);
        if (chunk == null) {
            return new Cell(immutablePosition, -1, -1, Availability.UNLOADED);
        }

        return new Cell(immutablePosition, level.method_8314(class_1944.field_9282, immutablePosition),
                level.method_8314(class_1944.field_9284, immutablePosition), Availability.AVAILABLE);
    }

    void clearForConnection(class_634 ended) {
        // Compared by reference, so a disconnect event for an older connection leaves the state of
        // a newer session intact.
        if (connection == ended) {
            clear();
        }
    }

    void clear() {
        enabled = false;
        snapshot = null;
        level = null;
        connection = null;
        hasSampled = false;
        lastSampleTime = 0L;
        sampleCount = 0L;
    }

    private void synchronizeWorld() {
        if (level == client.field_1687 && connection == client.method_1562()) {
            return;
        }
        clear();
        level = client.field_1687;
        connection = client.method_1562();
    }

    boolean enabled() {
        return enabled;
    }

    Snapshot snapshot() {
        return snapshot;
    }

    long sampleCount() {
        return sampleCount;
    }
}
