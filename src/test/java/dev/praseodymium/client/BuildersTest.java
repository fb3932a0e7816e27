/*
 * Drives the block attribute editor and the block display builder through session lines: sets up a
 * world, opens the menu with its key, clicks widgets by label and checks the screen text and the
 * commands sent. Each test starts a fresh session.
 */
package dev.praseodymium.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import dev.praseodymium.GameSession;

class BuildersTest {
	/**
	 * A creative player at 0 65 3 with east-facing oak stairs at 0 64 0 and a chest beside them at
	 * 1 64 0.
	 */
	private static final String WORLD = "join\ngamemode creative\nblock 0 64 0 minecraft:oak_stairs[facing=east]\nblock 1 64 0 minecraft:chest\nplayer 0 65 3\n";

	/** Clicks the middle of the open screen's widget whose label starts with the given text. */
	private static String click(GameSession client, String label) {
		String screen = client.run("screen");
		// The label matches as a prefix, and the first matching widget in the screen text is used.
		Matcher widget = Pattern.compile("widget \"" + Pattern.quote(label) + "[^\"]*\" @(\\d+),(\\d+) (\\d+)x(\\d+)").matcher(screen);
		assertTrue(widget.find(), label + " in " + screen);
		// Clicks the widget's centre: a widget at 259,180 sized 108x20 is clicked at 313,190.
		return client.run("click " + (Integer.parseInt(widget.group(1)) + Integer.parseInt(widget.group(3)) / 2) + " "
				+ (Integer.parseInt(widget.group(2)) + Integer.parseInt(widget.group(4)) / 2));
	}

	/** Opens the menu with its key and clicks one of its build buttons. */
	private static String open(GameSession client, String tooltip) {
		// The key is held over a tick so the tick handler opens the menu, then released after the
		// click.
		client.run("key LEFT_ALT down\ntick");
		click(client, tooltip);
		return client.run("key LEFT_ALT up\ntick\nscreen");
	}

	/** Clicks a text field, deletes its text and types the given one. */
	private static void type(GameSession client, String field, int delete, String text) {
		click(client, field);
		// One BACKSPACE press per character to remove, then the new text is typed.
		client.run("key BACKSPACE press\n".repeat(delete) + "type " + text);
	}

	@Test
	void blockAttributesCycleTheDraftAndApplyItThroughTheServer() {
		GameSession client = GameSession.start();
		client.run(WORLD + "grant execute setblock\nlook 0 64 0 up");
		String screen = open(client, "Edit properties");
		assertTrue(screen.contains("screen Block attributes") && screen.contains("minecraft:oak_stairs"), screen);
		int facing = screen.indexOf("widget \"facing: east\"");
		int half = screen.indexOf("widget \"half: ");
		int shape = screen.indexOf("widget \"shape: straight\"");
		assertTrue(facing > 0 && facing < half && half < shape && shape < screen.indexOf("widget \"waterlogged: "), screen);

		click(client, "facing: east");
		// Clicking facing: east turns the draft to north, and nothing goes to the server until
		// Apply.
		assertEquals("sent nothing", client.run("sent"), "a click changes the draft only");
		click(client, "Apply");
		// The command applies only if the block still holds the state the draft started from.
		assertEquals("sent command /execute if block 0 64 0 minecraft:oak_stairs[facing=east,half=bottom,shape=straight,waterlogged=false]"
				+ " run setblock 0 64 0 minecraft:oak_stairs[facing=north,half=bottom,shape=straight,waterlogged=false] replace", client.run("sent"));
		// The world change arrives five ticks later; the next tick confirms it.
		screen = client.run("tick 5\nblock 0 64 0 minecraft:oak_stairs[facing=north]\ntick\nscreen");
		assertTrue(screen.contains("Updated state confirmed in the world.") && screen.contains("widget \"Apply\" @"), screen);

		// Reset gives back the confirmed state.
		click(client, "facing: north");
		click(client, "Reset");
		screen = client.run("screen");
		assertTrue(screen.contains("Draft reset.") && screen.contains("widget \"facing: north\""), screen);

		// A request the world never shows is reported after 100 ticks.
		click(client, "facing: north");
		click(client, "Apply");
		assertTrue(client.run("sent").contains("setblock 0 64 0 minecraft:oak_stairs[facing=south,"));
		// After 99 ticks there is no report yet; the 100th tick brings it.
		assertFalse(client.run("tick 99\nscreen").contains("No matching update"));
		assertTrue(client.run("tick\nscreen").contains("No matching update received."));
	}

	@Test
	void blockAttributesPageAndRefuseWhatTheyCannotEdit() {
		GameSession client = GameSession.start();
		// A 220-high window leaves room for only part of the properties, so they are split over
		// two pages.
		client.run(WORLD + "look 0 64 0 up\nwindow 854 220");
		String screen = open(client, "Edit properties");
		assertTrue(screen.contains("Page 1 / 2") && screen.contains("widget \"half: ") && !screen.contains("shape:"), screen);
		click(client, ">");
		screen = client.run("screen");
		assertTrue(screen.contains("Page 2 / 2") && screen.contains("widget \"waterlogged: ") && !screen.contains("facing:"), screen);

		// Without /execute and /setblock, Apply stays off and says what it needs.
		click(client, "shape: straight");
		// 280,190 lies inside the Apply widget at 259,180 sized 108x20, so its tooltip shows.
		screen = client.run("mouse 280 190\nscreen");
		assertTrue(screen.contains("widget \"Apply\" @259,180 108x20 inactive"), screen);
		assertTrue(screen.contains("tooltip Apply this draft through the server. Requires /execute and /setblock."), screen);

		// A block entity is inspect-only and offers a Debug Stick through /give.
		click(client, "Back");
		// The chest is a block entity, so its properties show inactive, and /give is granted for
		// the Debug Stick button.
		client.run("window 854 480\ngrant give\nlook 1 64 0 up");
		click(client, "Edit properties");
		screen = client.run("screen");
		assertTrue(screen.contains("Data-bearing block") && screen.contains("widget \"facing: north\" @259,137 336x20 inactive"), screen);
		click(client, "Debug Stick");
		assertEquals("sent command /give @s minecraft:debug_stick", client.run("sent"));

		click(client, "Back");
		client.run("look none");
		click(client, "Edit properties");
		assertTrue(client.run("screen").contains("Point at a block in the world, then reopen this editor."));
	}

	@Test
	void displayBuilderSummonsTheHeldBlockOncePer20Ticks() {
		GameSession client = GameSession.start();
		// The fields should start at 0, 64, -1 for this look at 0 64 0 facing north with the
		// stairs held.
		client.run(WORLD + "grant summon\nlook 0 64 0 north\nhold minecraft:oak_stairs[facing=east]");
		String screen = open(client, "Choose placement");
		// Each field's text is checked at its own place in the screen.
		assertTrue(screen.contains("screen Create block display") && screen.contains("text [0] @263,193")
				&& screen.contains("text [64] @377,193") && screen.contains("text [-1] @491,193"), screen);
		type(client, "Scale X", 1, "2");
		type(client, "Yaw", 1, "90");
		click(client, "Create display");
		String sent = client.run("sent");
		assertTrue(sent.startsWith("sent command /summon minecraft:block_display 0.00000 64.00000 -1.00000 "
				+ "{block_state:{Name:\"minecraft:oak_stairs\",Properties:{facing:\"east\","), sent);
		// Yaw 90 with scale 2, 1, 1: translation 0, 0, 1.5 and a quarter turn around +Y.
		assertTrue(sent.contains("0.000000f,0.000000f,1.500000f],scale:[2.000000f,1.000000f,1.000000f],"
				+ "left_rotation:[0.0f,0.707107f,0.0f,0.707107f],right_rotation:[0.0f,0.0f,0.0f,1.0f]}}"), sent);
		// One click sends exactly one command.
		assertEquals(1, sent.lines().count());

		click(client, "Create display");
		// For 19 ticks after a summon the button is inactive and a click sends nothing; one more
		// tick makes it usable again.
		assertTrue(client.run("tick 19\nscreen").contains("widget \"Create display\" @259,324 165x20 inactive"));
		assertEquals("sent nothing", client.run("sent"));
		client.run("tick");
		click(client, "Create display");
		assertTrue(client.run("sent").startsWith("sent command /summon minecraft:block_display"));
	}

	@Test
	void displayBuilderRefusesFieldsItCannotSend() {
		GameSession client = GameSession.start();
		// Without /summon granted, the menu's build button shows inactive.
		client.run(WORLD + "look none\nhold minecraft:oak_slab\nkey LEFT_ALT down\ntick");
		assertTrue(client.run("screen").contains("widget \"Choose placement, scale and rotation for the held block.\" @306,123 134x17 inactive"),
				"Create display needs /summon");
		client.run("key LEFT_ALT up\ntick\ngrant summon");
		// With no target block, the Z field starts at 3, the same as the player's z.
		assertTrue(open(client, "Choose placement").contains("text [3] @491,193"), "the player's position without a target");

		type(client, "Yaw", 1, "NaN");
		click(client, "Create display");
		assertTrue(client.run("screen").contains("Enter ordinary numbers in every field"));
		// Three presses remove NaN; two earlier ones remove 64 below, and eight remove 20000001.
		type(client, "Yaw", 3, "0");
		type(client, "Position Y", 2, "20000001");
		click(client, "Create display");
		assertTrue(client.run("screen").contains("Position is outside Minecraft's coordinate limits."));
		type(client, "Position Y", 8, "64");
		// 17 is above the largest scale, 16, so the check refuses it and nothing is sent.
		type(client, "Scale Z", 1, "17");
		click(client, "Create display");
		assertTrue(client.run("screen").contains("Each scale must be between 0.0625 and 16."));
		assertEquals("sent nothing", client.run("sent"));
	}
}
