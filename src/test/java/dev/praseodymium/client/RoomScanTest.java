/*
 * Tests the room check, which searches the air next to the looked-at wall and outlines it blue
 * when enclosed or red along an escape path, and the block scan, which outlines blocks matching
 * the held item. Tests build their blocks with script lines, often produced by shell, bind the
 * room check to R through options.txt and read the HUD and drawn outlines. Runs within a test
 * continue one client, so a check or scan stays active into later steps.
 */
package dev.praseodymium.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import dev.praseodymium.GameSession;

import org.junit.jupiter.api.Test;

class RoomScanTest {
	/** Opens the menu, prints the HUD with the menu's overlay, and lets the menu go. */
	private static final String MENU_HUD = "key LEFT_ALT down\ntick\nhud\nkey LEFT_ALT up\ntick\n";
	/**
	 * The two icon clicks are 22 pixels apart in the menu's tool column.
	 */
	private static final String ROOM_ICON = "click 282 201\n";
	private static final String SCAN_ICON = "click 282 223\n";

	/** A client whose options bind the room check to R, as a player would. */
	private static GameSession client(String options) throws IOException {
		Path dir = Files.createTempDirectory("praseodymium");
		// The room check binding is written first and options follows it, so a caller can add
		// lines such as a simulation distance.
		Files.writeString(dir.resolve("options.txt"), "key_key.praseodymium.enclosed_space_check:key.keyboard.r\n" + options);
		return GameSession.start(dir);
	}

	/** Block lines for the cells on the faces of the box between the corners. */
	private static String shell(int x0, int y0, int z0, int x1, int y1, int z1) {
		StringBuilder lines = new StringBuilder();
		for (int x = x0; x <= x1; x++) {
			for (int y = y0; y <= y1; y++) {
				for (int z = z0; z <= z1; z++) {
					// A cell is on the shell when any coordinate equals a corner value, so
					// shell(-2,64,-2,2,68,2) gives a 5x5x5 box around a 3x3x3 hollow from -1 to 1
					// and 65 to 67.
					if (x == x0 || x == x1 || y == y0 || y == y1 || z == z0 || z == z1) {
						lines.append("block ").append(x).append(' ').append(y).append(' ').append(z).append(" minecraft:stone\n");
					}
				}
			}
		}
		return lines.toString();
	}

	@Test
	void roomCheckKeyOutlinesAClosedRoomBlueThenAHoleRedOnTheNextSearch() throws IOException {
		GameSession client = client("");
		// The player stands in the hollow and looks at the west face of wall cell 2,66,0; R starts
		// the check and 200 ticks let it end.
		String out = client.run("join\n" + shell(-2, 64, -2, 2, 68, 2) + "player 0.5 65 0.5\nlook 2 66 0 west\nkey R press\ntick 200\n"
				+ MENU_HUD + "frame\noutlines");
		assertTrue(out.contains("Space is fully enclosed"), out);
		// #FF3A7BFF outlines the enclosed space, and no #FFFF4040 escape outline may appear.
		assertTrue(out.contains("outline 2 66 0 #FF3A7BFF lines"), out);
		// The wall behind the player is outside the frustum.
		assertFalse(out.contains("outline -2 66 0 "), out);
		assertFalse(out.contains("#FFFF4040"), out);
		// While active it searches again a second later and finds the hole.
		out = client.run("block 2 66 1 minecraft:air\nframe 1 1100\ntick 200\n" + MENU_HUD + "frame\noutlines");
		assertTrue(out.contains("Space is not fully enclosed; red shows an escape path"), out);
		assertTrue(out.contains("outline 2 66 1 #FFFF4040 lines"), out);
		// The hole cell gets the full-alpha outline and the outside cell 3,66,1 a lower-alpha
		// secondary one.
		assertTrue(out.contains("outline 3 66 1 #BFFF4040 secondary_block_outline"), out);
		// A second press clears it.
		out = client.run("key R press\ntick\n" + MENU_HUD + "frame\noutlines");
		assertFalse(out.contains("enclosed"), out);
		assertTrue(out.contains("outlines 0"), out);
	}

	@Test
	void roomIconSaysWhyACheckIsIncompleteAndALevelChangeClearsIt() throws IOException {
		GameSession client = client("");
		Map<String, String> cases = new LinkedHashMap<>();
		cases.put("player 0.5 65 0.5\nlook none\n", "Look at a wall, then toggle Space Check again");
		// A roof wider than the search: the air below it is more than the search may visit.
		cases.put(shell(-18, 70, -18, 18, 70, 18) + "block 0 60 0 minecraft:stone\nplayer 0.5 65 0.5\nlook 0 60 0 up\n",
				"Check incomplete: space exceeds 4,096 blocks");
		// A closed tunnel 26 blocks long.
		cases.put(shell(-1, 64, -1, 26, 66, 1) + "player 0.5 65 0.5\nlook -1 65 0 east\n", "Check incomplete: space extends beyond 16 blocks");
		// A closed tunnel running out of the loaded chunks, 12 from the player's.
		cases.put(shell(199, 64, -1, 216, 66, 1) + "player 0.5 65 0.5\nlook 199 65 0 east\n", "Check incomplete: nearby chunks are not loaded");
		// A room at the top of the world whose roof has a top slab.
		cases.put(shell(-2, 316, -2, 2, 319, 2) + "block 0 319 0 minecraft:oak_slab[type=top]\nplayer 0.5 317 0.5\nlook 2 317 0 west\n",
				"Check incomplete: possible route through partial blocks");
		String out = "";
		// Each case joins again, clicks the room icon and lets 200 ticks pass before the HUD is
		// printed; out keeps only the last case's output.
		for (Map.Entry<String, String> room : cases.entrySet()) {
			out = client.run("join\n" + room.getKey() + "key LEFT_ALT down\ntick\n" + ROOM_ICON + "tick 200\nhud\nkey LEFT_ALT up\ntick");
			assertTrue(out.contains(room.getValue()), out);
		}
		// The final join drops the last incomplete result, so the menu HUD shows no such message.
		out = client.run("join\ntick\n" + MENU_HUD);
		assertFalse(out.contains("Check incomplete"), out);
	}

	@Test
	void holdingTheScanKeyThreeSecondsOutlinesMatchesWithinTheSmallerDistance() throws IOException {
		// Chunks load within the render distance (12); the scan keeps within the simulation distance.
		GameSession client = client("simulationDistance:5\n");
		// With 16-block chunks, glass at 0,65,5 and 20,65,40 lies within 5 chunks, glass at
		// 130,65,5 is in chunk 8, loaded but past the scan, and the stone at 1,65,5 does not match
		// the held glass.
		String out = client.run("join\ngamemode creative\nplayer 0.5 65 0.5\nblock 0 65 5 minecraft:glass\nblock 20 65 40 minecraft:glass\n"
				+ "block 130 65 5 minecraft:glass\nblock 1 65 5 minecraft:stone\nhold minecraft:glass\nkey C down\ntick 5\nkey C up\ntick 20\nframe\noutlines");
		// Holding C for five ticks is too short, so nothing is outlined.
		assertTrue(out.contains("outlines 0"), out);
		// The 3100 ms frame while C is held passes three seconds; the 200 ticks after the release
		// let the scan finish.
		out = client.run("key C down\ntick\nframe 1 3100\ntick\nkey C up\ntick 200\n" + MENU_HUD + "frame\noutlines");
		assertTrue(out.contains("Scan found 2 matching blocks"), out);
		assertTrue(out.contains("outline 0 65 5 #FF3A7BFF lines") && out.contains("outline 20 65 40 #B86CB8FF secondary_block_outline"), out);
		assertFalse(out.contains("outline 130 ") || out.contains("outline 1 65 5 "), out);
	}

	@Test
	void scanIconIsCreativeOnlyCapsMatchesDrawsAtMost1024AndClearsOnASecondClick() throws IOException {
		GameSession client = client("");
		StringBuilder glass = new StringBuilder();
		// 20 x 15 x 7 = 2100 glass blocks, more than the 2,048-match cap.
		for (int x = 40; x < 60; x++) {
			for (int y = 58; y < 73; y++) {
				for (int z = -3; z <= 3; z++) glass.append("block ").append(x).append(' ').append(y).append(' ').append(z).append(" minecraft:glass\n");
			}
		}
		String out = client.run("join\n" + glass + "player 0.5 65 0.5\nlook 40 65 0 west\nhold minecraft:glass\nkey LEFT_ALT down\ntick\nscreen");
		// In survival the scan icon at 273,214 is inactive and its tooltip says it is creative
		// only.
		assertTrue(out.contains("\"Scan block - CREATIVE ONLY /") && out.contains("Creative only.\" @273,214 18x19 inactive"), out);
		// After the switch to creative, the same icon click scans for the held glass.
		out = client.run("gamemode creative\ntick\nframe\n" + SCAN_ICON + "tick 200\nhud\nkey LEFT_ALT up\ntick\nframe\noutlines");
		assertTrue(out.contains("Scan capped: 2,048 matches; up to 1,024 outlines per view"), out);
		// 1,024 blocks drawn, each on two layers.
		assertTrue(out.contains("outlines 2048\n"), out);
		// A second click on the scan icon clears the highlights and every outline.
		out = client.run("key LEFT_ALT down\ntick\n" + SCAN_ICON + "tick\nhud\nkey LEFT_ALT up\ntick\nframe\noutlines");
		assertTrue(out.contains("Scan highlights cleared") && out.contains("outlines 0"), out);
	}
}
