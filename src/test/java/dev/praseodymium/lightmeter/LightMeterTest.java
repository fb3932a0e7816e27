/*
 * Checks the light meter toggled by F7, whose HUD panel gives block and sky light at the player's
 * feet and in the cell beside the targeted face, refreshed every 200 ms. The meter turns off on
 * disconnect or a level change, and its default keys give way to keys options.txt already binds.
 */
package dev.praseodymium.lightmeter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import dev.praseodymium.GameSession;

import org.junit.jupiter.api.Test;

class LightMeterTest {
	@Test
	void toggleShowsLightAtFeetAndBesideTheTargetedFace() {
		GameSession client = GameSession.start();
		// Looking at the west face of stone at 2,64,0 makes 1,64,0 the cell beside the target, and
		// the light lines set block 7, sky 12 at the feet and block 3, sky 9 there.
		String hud = client.run("join\nplayer 0.5 64 0.5\nlight 0 64 0 7 12\nblock 2 64 0 minecraft:stone\nlight 1 64 0 3 9\n"
				+ "look 2 64 0 west\nkey F7 press\ntick\nhud");
		assertEquals("""
				hud
				  LIGHT METER @13,11
				  Feet  0, 64, 0 @13,24
				  Block 7  |  Sky 12 @13,34
				  Beside target  1, 64, 0 @13,46
				  Block 3  |  Sky 9 @13,56""", hud);
		// The next reading, 200 ms on: feet below the world, and a face in a chunk that is not loaded.
		hud = client.run("player 0.5 -100 0.5\nlook 1000 64 0 west\ntick 5 50\nhud");
		// The west face of the block at x 1000 puts the cell beside it at 999, in a chunk that is
		// not loaded.
		assertTrue(hud.contains("Outside the world") && hud.contains("Beside target  999, 64, 0") && hud.contains("Chunk not loaded"), hud);
		// With look none there is no face, so the panel asks for one.
		assertTrue(client.run("look none\ntick 5 50\nhud").contains("Aim at a block face"));
	}

	@Test
	void turnsOffOnDisconnectAndOnAChangeOfLevel() {
		GameSession client = GameSession.start();
		client.run("join\nkey F7 press\ntick");
		// The meter is off after the disconnect and rejoin, so the HUD is empty.
		assertEquals("hud empty", client.run("disconnect\ntick\njoin\ntick\nhud"));
		client.run("key F7 press\ntick");
		assertEquals("hud empty", client.run("join\ntick\nhud"));
	}

	@Test
	void defaultKeysYieldToKeysAlreadyTaken() throws IOException {
		Path dir = Files.createTempDirectory("taken");
		Files.writeString(dir.resolve("options.txt"), "key_key.chat:key.keyboard.f7\nkey_key.drop:key.keyboard.f8\n");
		GameSession client = GameSession.start(dir);
		// chat and drop already hold F7 and F8, so neither key reaches the meter or the F8 panel
		// and the HUD stays empty.
		assertEquals("hud empty", client.run("join\nkey F7 press\nkey F8 press\ntick\nframe 5\nhud"));
	}
}
