/*
 * Drives one scripted client through the Praseodymium menu, which opens while Left Alt is held,
 * and checks the printed screen, hotbar, sent packets and files. Every test except the tool,
 * overlay and guide tests starts from setUp, so later steps expect stone in row 1, glass in row 2
 * and a torch in the live hotbar. Each run call continues the same client, so the live row, pinned
 * state and last edit carry from one call to the next, and the assertions depend on that order.
 */
package dev.praseodymium.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import dev.praseodymium.GameSession;

class MenuTest {
	/**
	 * Presses Left Alt and lets one tick pass so the menu opens; the key stays down, and a later
	 * "key LEFT_ALT up" is the release that applies the selected row.
	 */
	private static final String OPEN = "key LEFT_ALT down\ntick\n";
	/**
	 * The base row's slot 1 item is drawn at y 335, below row 1's at y 150; a torch there shows
	 * the base still holds the hotbar from setUp.
	 */
	private static final String BASE = "item minecraft:torch @308,335";
	/** Saves stone into row 1 and glass into row 2, leaves with Esc and holds torch in the live hotbar. */
	private static final String SETUP = "join\ngamemode creative\nhotbar 1 minecraft:stone\n" + OPEN + "click 300 160\nclick 494 337\n"
			+ "hotbar 1 minecraft:glass\nclick 300 180\nclick 494 337\nkey ESCAPE press\nkey LEFT_ALT up\nhotbar 1 minecraft:torch\n";

	/**
	 * SETUP leaves the menu with Esc before the release, so no row has been applied and the torch
	 * hotbar is the live base.
	 */
	private static GameSession setUp() {
		GameSession client = GameSession.start();
		client.run(SETUP);
		return client;
	}

	/**
	 * Each part only has to occur somewhere in out, in any order; a part holding a newline also
	 * checks that two printed lines are adjacent.
	 */
	private static void has(String out, String... parts) {
		for (String part : parts) assertTrue(out.contains(part), part + " in\n" + out);
	}

	@Test
	void holdingTheKeyOpensAndReleasingAppliesTheRow() {
		GameSession client = setUp();
		// One scroll down (-1) moves from the base to row 1, and the release applies it, so slot 1
		// gets stone and the test expects it sent as creative slot 36.
		String out = client.run(OPEN + "screen\nscroll 400 200 -1\nscreen\nkey LEFT_ALT up\nscreen\nhotbar\nsent");
		has(out, "screen Praseodymium", "Base live / scroll to select", "Row 1 ready / release key",
				"screen none\nslot 1 minecraft:stone (selected)", "sent creative slot 36 minecraft:stone");
		// A release the menu never saw (it came before the menu opened) applies on the menu's next tick.
		out = client.run("key LEFT_ALT press\ntick\nscreen\nscroll 400 200 -1\ntick\nscreen\nhotbar");
		// Row 1 is live now, so one scroll down reaches row 2, and the tick after it closes the
		// menu with glass in slot 1.
		has(out, "screen Praseodymium", "screen none\nslot 1 minecraft:glass");
	}

	@Test
	void escCancelsAndPinnedMenuAppliesOnEnterOrClose() {
		GameSession client = setUp();
		// Esc after the scroll cancels: the release that follows applies nothing, the torch stays
		// and no packet goes out.
		has(client.run(OPEN + "scroll 400 200 -1\nkey ESCAPE press\nkey LEFT_ALT up\nscreen\nhotbar\nsent"),
				"screen none\nslot 1 minecraft:torch", "sent nothing");
		// The click at 530,110 pins the menu, so the release and tick leave it open; the scroll
		// then only marks row 1 ready, and Enter applies it.
		String out = client.run(OPEN + "click 530 110\nkey LEFT_ALT up\ntick\nscreen\nscroll 400 200 -1\nscreen\nkey ENTER press\nhotbar");
		has(out, "Pinned / Enter applies", "Row 1 ready / Enter to use", "slot 1 minecraft:stone");
		// In the pinned menu the click on row 2 selects it, and closing with the click at 570,110
		// applies it.
		out = client.run(OPEN + "click 530 110\nkey LEFT_ALT up\ntick\nclick 300 180\nclick 570 110\nscreen\nhotbar");
		has(out, "screen none\nslot 1 minecraft:glass");
	}

	@Test
	void rowsFormARingAndBaseGivesBackTheStartingHotbar() {
		GameSession client = setUp();
		// Up from the base wraps to row 9, and three Downs go row 9, base, row 1, row 2, so the
		// base sits between rows 9 and 1 in a ring of ten.
		has(client.run(OPEN + "key UP press\nscreen"), "Row 9 ready");
		has(client.run("key DOWN press\nkey DOWN press\nkey DOWN press\nscreen"), "Row 2 ready");
		// Scrolling +1 moves up one entry, from row 2 to row 1, so the release applies stone.
		has(client.run("scroll 400 200 1\nkey LEFT_ALT up\nhotbar"), "slot 1 minecraft:stone");
		// With row 1 live, the base entry still shows the torch from before any row was applied.
		has(client.run(OPEN + "screen"), "Row 1 live / scroll to select", BASE);
		// The click at 300,340 lands on the base entry near y 335, and its release gives the torch
		// back.
		has(client.run("click 300 340\nkey LEFT_ALT up\nhotbar"), "slot 1 minecraft:torch");
		// Back on the base, the live hotbar is the base again however it changes.
		has(client.run("hotbar 9 minecraft:glass\n" + OPEN + "screen\nkey ESCAPE press\nkey LEFT_ALT up"), "Base live");
		// A live hotbar changed after a switch holds no row; base still gives back the first one.
		client.run(OPEN + "click 300 180\nkey LEFT_ALT up\nhotbar 5 minecraft:stone");
		// The live hotbar no longer matches row 2 after slot 5 changed, so the menu names no row,
		// yet the base still shows the torch.
		has(client.run(OPEN + "screen"), "Unassigned hotbar / select a row", BASE);
		// Applying the base restores the hotbar as it stood while the base was live: slot 5's
		// later stone is gone and the glass put in slot 9 then is kept.
		has(client.run("click 300 340\nkey LEFT_ALT up\nhotbar"), "slot 1 minecraft:torch", "slot 5 empty", "slot 9 minecraft:glass");
	}

	@Test
	void rowsAreReadOnlyOutsideCreativeOrWhenTheirFileIsUnreadable() throws Exception {
		GameSession client = setUp();
		// In survival the scroll and release change nothing: rows show as inactive widgets, a
		// message asks for creative mode and no packet is sent.
		String out = client.run("gamemode survival\n" + OPEN + "screen\nscroll 400 200 -1\nscreen\nkey LEFT_ALT up\nhotbar\nsent");
		has(out, "Read only / Creative edits hotbars", "widget \"Saved row 1\" @293,148 193x20 inactive",
				"Creative mode required for hotbars", "slot 1 minecraft:torch", "sent nothing");

		Path dir = Files.createTempDirectory("praseodymium");
		// The rows file sits at config/praseodymium-hotbars.txt under the directory later passed
		// to start, and its single line does not parse as a row.
		Path file = Files.createDirectories(dir.resolve("config")).resolve("praseodymium-hotbars.txt");
		Files.writeString(file, "not a row\n");
		client = GameSession.start(dir);
		// This tries to save stone into row 1 through the row click and the save click at 494,337.
		out = client.run("join\ngamemode creative\nhotbar 1 minecraft:stone\n" + OPEN + "click 300 160\nclick 494 337\nscreen");
		has(out, "Hotbar file unreadable / read only", "widget \"Saved row 1\" @293,148 193x20 inactive");
		// The save attempt must leave the unreadable file exactly as written.
		assertEquals("not a row\n", Files.readString(file));
	}

	@Test
	void savedSlotsAreEditedAndTheLastEditUndone() {
		GameSession client = setUp();
		// Right-click copies the held torch into row 1 slot 2, Shift-click clears row 1 slot 1.
		client.run(OPEN + "click 326 160 1\nkey LEFT_SHIFT down\nclick 306 160\nkey LEFT_SHIFT up");
		// Dragging row 2 slot 1 (glass) onto row 1 slot 2 (torch) swaps them.
		String out = client.run("mouse 306 180\ndrag 326 180\ndrag 326 161\nrelease 326 161\nscreen");
		// The drag from 306,180 to 326,161 moves glass to row 1 slot 2 at x 328 and the torch to
		// row 2 slot 1 at y 170.
		has(out, "Saved slots swapped", "item minecraft:glass @328,150", "item minecraft:torch @308,170");
		// Row 1 slot 1 draws nothing because the Shift-click emptied it.
		assertFalse(out.contains("@308,150"), out);
		// The first click on Clear at 500,357 only warns, because Clear needs a second click on
		// the same row.
		out = client.run("click 300 160\nframe\nclick 500 357\nscreen");
		has(out, "Click Clear again for row 1", "item minecraft:glass @328,150");
		// The second click clears row 1, so its glass at 328,150 is no longer drawn.
		out = client.run("click 500 357\nscreen");
		has(out, "Saved row cleared; Undo available");
		assertFalse(out.contains("@328,150"), out);
		// Undo at 540,357 restores the last edit, the cleared row, with its glass back in slot 2.
		has(client.run("click 540 357\nscreen"), "Palette edit undone", "item minecraft:glass @328,150");
	}

	@Test
	void rowsAreKeptAcrossRestartsAndWorldsWhileTheBaseBelongsToItsLevel() {
		GameSession client = setUp();
		client.run(OPEN + "click 300 160\nkey LEFT_ALT up");
		// After a rejoin, the base shows the new level's oak planks instead of the torch, while
		// rows 1 and 2 still hold stone and glass.
		String out = client.run("disconnect\njoin\ngamemode creative\nhotbar 1 minecraft:oak_planks\n" + OPEN + "screen");
		has(out, "Base live / scroll to select", "item minecraft:stone @308,150", "item minecraft:glass @308,170",
				"item minecraft:oak_planks @308,335");
		// A second client started on the same game directory reads the same rows.
		out = GameSession.start(client.gameDir).run("join\ngamemode creative\n" + OPEN + "screen");
		has(out, "item minecraft:stone @308,150", "item minecraft:glass @308,170");
	}

	@Test
	void quickToolsChangeAndSaveOptionsAndRequestModesAndFlight() throws Exception {
		GameSession client = GameSession.start();
		Path options = client.gameDir.resolve("options.txt");
		client.run("join\ngamemode creative\n" + OPEN);
		// Each click at 280,175 steps gamma to the next value in the order 1.0, 0.0, 0.5, and each
		// value must already be in options.txt, so the option is written on every click.
		for (String gamma : new String[] {"gamma:1.0", "gamma:0.0", "gamma:0.5"}) {
			client.run("click 280 175");
			has(Files.readString(options), gamma);
		}
		// The click at 280,240 sets maxFps to 260 and turns vsync off, both written at once.
		client.run("click 280 240");
		has(Files.readString(options), "maxFps:260", "enableVsync:false");

		// Hovering at 500,155 shows the tooltip; without permission the click at 500,172 sends
		// nothing.
		String out = client.run("mouse 500 155\nscreen\nclick 500 172\nsent");
		has(out, "tooltip Request creative mode. Requires world permission.", "sent nothing");
		// Once the gamemode permission is granted, the same click sends /gamemode survival.
		has(client.run("grant gamemode\nframe\nclick 500 172\nscreen\nsent"), "Request sent", "sent command /gamemode survival");

		// 0.0625 is 125% of 0.0500, which matches the shown Flight 125%; 0.5000 and 0.0125 are ten
		// times and a quarter of 0.0500, and each click sends one abilities packet with flying
		// still false.
		out = client.run("click 520 245\nscreen\nclick 520 262\nclick 500 236\nclick 500 324\nclick 520 283\nsent");
		has(out, "Flight 125%", "sent abilities flying=false speed=0.0625\nsent abilities flying=false speed=0.0500\n"
				+ "sent abilities flying=false speed=0.5000\nsent abilities flying=false speed=0.0125\nsent abilities flying=false speed=0.0500");
	}

	@Test
	void overlayShowsToolStatusOnlyWhileTheMenuIsOpen() {
		GameSession client = GameSession.start();
		// The click at 280,197 starts a room check against the stone the player looks at, and five
		// ticks let it finish.
		client.run("join\ngamemode creative\nblock 0 64 3 minecraft:stone\nlook 0 64 3 NORTH\n" + OPEN + "click 280 197\ntick 5");
		String line = "Space is not fully enclosed; red shows an escape path @268,402";
		// The check's status line is drawn at 268,402 while the menu is open.
		has(client.run("hud"), line);
		// After the release and a tick the menu is closed and the line leaves the HUD, but
		// reopening shows it again, so the result is kept.
		assertFalse(client.run("key LEFT_ALT up\ntick\nhud").contains("Space is"));
		has(client.run(OPEN + "hud"), line);
	}

	@Test
	void guideNamesCurrentKeysScrollsAndLeadsToControls() throws Exception {
		Path dir = Files.createTempDirectory("praseodymium");
		// options.txt binds the menu to G, so the guide must name G and the default Left Alt no
		// longer opens it.
		Files.writeString(dir.resolve("options.txt"), "key_key.praseodymium.open_menu:key.keyboard.g\n");
		GameSession client = GameSession.start(dir);
		// The click at 280,263 opens the guide, which then stays open after G is released.
		String out = client.run("join\nkey G down\ntick\nclick 280 263\nkey G up\ntick\nscreen");
		// The guide has 19 lines and shows 17 at once; Down and a scroll of -1 each move one line,
		// to 3-19, and Home returns to 1-17.
		has(out, "screen Praseodymium / Guide", "Open menu: G", "1-17/19");
		has(client.run("key DOWN press\nscreen"), "2-18/19");
		has(client.run("scroll 400 240 -1\nscreen"), "3-19/19");
		has(client.run("key HOME press\nscreen"), "1-17/19");
		// The clicks at 400,135 and 520,135 change pages; an unbound action reads Unassigned and a
		// bound one names its key.
		has(client.run("click 400 135\nscreen"), "Room check: Unassigned.", "Hold-to-scan: C.");
		has(client.run("click 520 135\nscreen"), "Lens: Unassigned", "Light Meter: F7");
		// The click at 300,360 opens Controls, 427,460 returns to the guide and 500,360 goes back
		// to the main menu screen.
		has(client.run("click 300 360\nscreen"), "screen Controls");
		has(client.run("click 427 460\nscreen"), "screen Praseodymium / Guide");
		has(client.run("click 500 360\nscreen"), "screen Praseodymium\n");
		// The join after reopening the guide leaves no screen open.
		has(client.run("click 280 263\njoin\ntick\nscreen"), "screen none");
	}
}
