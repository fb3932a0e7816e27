/*
 * Keeps nine saved rows of nine stacks in a text file in the given path, read once in the
 * constructor and rewritten whole after every edit, and moves rows in and out of the live hotbar.
 * switchTo copies the live hotbar into base before the first switch away and drops it on return;
 * open then works out which row the live hotbar still matches. A read or write failure leaves a
 * message in error, which turns editable false.
 */
package dev.praseodymium.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

/**
 * Nine saved hotbar rows plus the base row (-1), the hotbar the player started with. The saved
 * rows are shared between worlds and written to the file after every edit; the base belongs to
 * the current level.
 */
@Environment(EnvType.CLIENT)
public final class HotbarWorkspace {
	private final class_310 client;
	private final Path file;
	/**
	 * Indexed rows[row][slot], both 0..8; each slot starts as class_1799.field_8037 rather than
	 * null.
	 */
	private final class_1799[][] rows = new class_1799[9][9];
	/** Null while the live hotbar is still the one the player started with. */
	private class_1799[] base;
	/**
	 * -1 is the base, 0..8 a saved row, -2 means the live hotbar matches none of them.
	 */
	private int activeRow = -1;
	/**
	 * Empty means no failure; once set, it is never cleared in this class.
	 */
	private String error = "";

	public HotbarWorkspace(class_310 client, Path file) {
		this.client = client;
		this.file = file;
		for (class_1799[] row : rows) {
			Arrays.fill(row, class_1799.field_8037);
		}
		read();
	}

	/**
	 * Takes stock of the live hotbar: it still holds the row last put there, or else the first row
	 * that matches it, or neither (-2). Before any switch the live hotbar is the base.
	 */
	public void open() {
		if (base == null) {
			activeRow = -1;
		} else if (activeRow == -2 || !holds(activeRow)) {
			activeRow = -2;
			// The base is tried first, then rows 0..8, and the loop stops at the first match, so
			// the lowest matching row wins.
			for (int row = -1; row < 9 && activeRow == -2; row++) {
				if (holds(row)) activeRow = row;
			}
		}
	}

	public boolean editable() {
		return client.field_1724 != null && client.field_1724.method_56992() && error.isEmpty();
	}

	public String error() {
		return error;
	}

	public int activeRow() {
		return activeRow;
	}

	public class_1799 item(int row, int slot) {
		if (row >= 0) return rows[row][slot];
		if (base != null) return base[slot];
		// With no base kept, row -1 reads straight from the player's inventory, or empty stacks
		// when there is no player.
		return client.field_1724 == null ? class_1799.field_8037 : client.field_1724.method_31548().method_5438(slot);
	}

	public void setItem(int row, int slot, class_1799 stack) {
		// A copy is stored, so later changes to the caller's stack do not reach the saved row.
		rows[row][slot] = stack.method_7972();
		write();
	}

	public void swapItems(int fromRow, int fromSlot, int toRow, int toSlot) {
		// Stacks move by reference; both slots may lie in the same row.
		class_1799 from = rows[fromRow][fromSlot];
		rows[fromRow][fromSlot] = rows[toRow][toSlot];
		rows[toRow][toSlot] = from;
		write();
	}

	public void saveCurrentTo(int row) {
		for (int slot = 0; slot < 9; slot++) {
			// Needs a player: client.field_1724 is dereferenced without a check.
			rows[row][slot] = client.field_1724.method_31548().method_5438(slot).method_7972();
		}
		write();
	}

	public void clearRow(int row) {
		Arrays.fill(rows[row], class_1799.field_8037);
		write();
	}

	public List<List<class_1799>> snapshot() {
		List<List<class_1799>> snapshot = new ArrayList<>();
		for (class_1799[] row : rows) {
			// Each row's stacks are put into an unmodifiable list; the stacks themselves are
			// shared, not copied.
			snapshot.add(List.of(row));
		}
		return snapshot;
	}

	public void restore(List<List<class_1799>> snapshot) {
		for (int row = 0; row < 9; row++) {
			// Each list becomes a fresh array, so later edits do not change the snapshot's lists.
			rows[row] = snapshot.get(row).toArray(new class_1799[0]);
		}
		write();
	}

	/**
	 * Puts the row into the live hotbar as Creative mode does: each slot is set here and sent as a
	 * creative slot update (hotbar slots are 36..44). Leaving the base keeps a copy of it first;
	 * going back to the base lets that copy go.
	 */
	public void switchTo(int row) {
		if (base == null) {
			// Taken before any slot is overwritten, so the hotbar the player started with can be
			// put back.
			base = new class_1799[9];
			for (int slot = 0; slot < 9; slot++) {
				base[slot] = client.field_1724.method_31548().method_5438(slot).method_7972();
			}
		}
		class_1799[] stacks = row < 0 ? base : rows[row];
		for (int slot = 0; slot < 9; slot++) {
			class_1799 stack = stacks[slot].method_7972();
			client.field_1724.method_31548().method_5447(slot, stack);
			// Every slot is also sent with method_2909 at 36 + slot; the first slot goes to 36.
			client.field_1761.method_2909(stack, 36 + slot);
		}
		// Once back on the base, no copy is kept, and open treats the live hotbar as the base
		// again.
		if (row < 0) base = null;
		activeRow = row;
	}

	/** The base row belongs to the level that is going. */
	public void onLevelTeardown() {
		base = null;
		activeRow = -1;
	}

	private boolean holds(int row) {
		for (int slot = 0; slot < 9; slot++) {
			class_1799 live = client.field_1724.method_31548().method_5438(slot);
			class_1799 saved = item(row, slot);
			// Only item and count are compared, so stacks that differ in other data still count as
			// a match.
			if (live.method_7909() != saved.method_7909() || live.method_7947() != saved.method_7947()) return false;
		}
		return true;
	}

	/** One line per saved row: nine slots of "item count", or "empty", separated by commas. */
	private void read() {
		if (!Files.exists(file)) return;
		try {
			List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
			// Lines past the ninth are ignored; missing lines leave their rows empty.
			for (int row = 0; row < 9 && row < lines.size(); row++) {
				String[] slots = lines.get(row).split(",");
				for (int slot = 0; slot < 9; slot++) {
					// A line with fewer than nine comma parts, or a stack word with no count,
					// throws here and is caught below as a RuntimeException.
					String[] words = slots[slot].trim().split(" ");
					if (words[0].equals("empty")) continue;
					class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(words[0]));
					if (item == null) throw new IllegalArgumentException("unknown item " + words[0]);
					// Rows read before the failure keep their stacks.
					rows[row][slot] = new class_1799(item, Integer.parseInt(words[1]));
				}
			}
		} catch (IOException | RuntimeException e) {
			// The rows stay read-only so a file that could not be read is never overwritten.
			error = "Hotbar file unreadable / read only";
		}
	}

	private void write() {
		StringBuilder text = new StringBuilder();
		for (class_1799[] row : rows) {
			for (int slot = 0; slot < 9; slot++) {
				if (slot > 0) text.append(", ");
				// Writes the registry id and the count, the form read expects back.
				text.append(row[slot].method_7960() ? "empty" : class_7923.field_41178.method_10221(row[slot].method_7909()) + " " + row[slot].method_7947());
			}
			text.append('\n');
		}
		try {
			Files.writeString(file, text, StandardCharsets.UTF_8);
		} catch (IOException e) {
			// A failed write sets error, so editable turns false and callers that check it stop
			// editing.
			error = "Hotbar file not saved / read only";
		}
	}
}
