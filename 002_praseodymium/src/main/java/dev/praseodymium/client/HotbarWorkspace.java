package dev.praseodymium.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;

/** SKELETON: nine saved hotbar rows plus the base row (-1). */
@Environment(EnvType.CLIENT)
public final class HotbarWorkspace {
	private final class_310 client;
	private final Path file;

	public HotbarWorkspace(class_310 client, Path file) {
		this.client = client;
		this.file = file;
	}

	public void open() {
	}

	public boolean editable() {
		return false;
	}

	public String error() {
		return "";
	}

	public int activeRow() {
		return -2;
	}

	public class_1799 item(int row, int slot) {
		return class_1799.field_8037;
	}

	public void setItem(int row, int slot, class_1799 stack) {
	}

	public void swapItems(int fromRow, int fromSlot, int toRow, int toSlot) {
	}

	public void saveCurrentTo(int row) {
	}

	public void clearRow(int row) {
	}

	public List<List<class_1799>> snapshot() {
		return new ArrayList<>();
	}

	public void restore(List<List<class_1799>> snapshot) {
	}

	public void switchTo(int row) {
	}

	public void onLevelTeardown() {
	}
}
