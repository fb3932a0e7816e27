/*
 * Checks the client's detail stages, which slow frames lower and fast frames raise, the particle
 * budget and its trimming, smoke culling behind solid blocks, and entity culling. Results are read
 * from printed options, particle counts and skipped entity lists, and MENU prints the menu, whose
 * first tool shows the stage and the hidden count. Each test starts its own client, and the steps
 * of one test share state in order.
 */
package dev.praseodymium.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dev.praseodymium.GameSession;

class PerformanceTest {
	/** Opens the menu with its key (the eye icon is its first tool) and prints it. */
	private static final String MENU = "key LEFT_ALT down\ntick\nscreen\nkey LEFT_ALT up\ntick\n";

	@Test
	void slowFramesStepDetailDownAndRecoveredFramesStepItBackUp() {
		GameSession client = GameSession.start();
		// frame 20 60 draws twenty 60 ms frames; one such batch lowers detail one stage, moving
		// particles from 0 to 1.
		assertEquals("particles: 1", client.run("join\ngamemode creative\nframe 20 60\noption particles"));
		String lowered = client.run("frame 20 60\noption particles\nparticle minecraft:cloud 0 1 0 600\nparticles\noptions\n" + MENU);
		// A second slow batch reaches stage 2: particles is 2, the 600 clouds are held to 512, all
		// still pending, and render and simulation distance read 12.
		assertTrue(lowered.startsWith("particles: 2\nparticles 512 (pending 512"), lowered);
		assertTrue(lowered.contains("renderDistance:12\nsimulationDistance:12\n"), lowered);
		assertTrue(lowered.contains("| Stage 2 @"), lowered);
		// Batches of 0 ms frames raise detail one stage each, back to particles 1 and then 0.
		assertEquals("particles: 1", client.run("frame 20 0\noption particles"));
		assertEquals("particles: 0", client.run("frame 20 0\noption particles"));
		assertTrue(client.run(MENU).contains("| Stage 0 @"));
	}

	@Test
	void particleBudgetRefusesNewParticlesAndTrimsTheOldestAfterItDrops() {
		GameSession client = GameSession.start();
		// Rejoining clears the 8192 pending particles and their count; emitters are never counted.
		String full = client.run("join\nparticle minecraft:cloud 0.5 1.5 2.5 9000\njoin\nplayer 0.5 0 0.5\nblock 0 1 3 minecraft:stone\n"
				+ "particle minecraft:explosion_emitter 0.5 1.5 2.5 3\nparticle minecraft:cloud 0.5 1.5 5.5 1000\ntick\n"
				+ "particle minecraft:cloud 0.5 1.5 2.5 8000\nparticles");
		// The 3 emitters count apart from the budget; the 1000 clouds that went live on the tick
		// plus 7192 of the 8000 new ones fill the 8192 budget, so 808 are refused and the total is
		// 3 + 1000 + 7192 = 8195.
		assertTrue(full.startsWith("particles 8195 (pending 7192, by sheet {no_render=3, opaque=1000})"), full);
		// Stage 1 keeps 2048: the 1000 old ones behind the wall go first, then 952 pending, so
		// every particle left is in sight.
		String trimmed = client.run("frame 20 60\ntick\nframe\nparticles");
		// All 2048 kept clouds are drawn as quads, and the 3 emitters stay outside the budget.
		assertEquals("particles 2051 (pending 0, by sheet {no_render=3, opaque=2048}), quads drawn 2048", trimmed);
	}

	@Test
	void thePlayersOwnParticlesChoiceIsSavedAndGivenBackWhenTheLevelIsLeft() {
		GameSession client = GameSession.start();
		// Forty slow frames reach stage 2, which holds particles at 2 even though the player sets
		// 1; options.txt and the value after disconnect carry the player's 1.
		assertEquals("particles: 2", client.run("join\nframe 40 60\noption particles 1"));
		assertTrue(client.run("options").contains("\nparticles:1\n"));
		assertEquals("particles: 1", client.run("disconnect\noption particles"));
	}

	@Test
	void theFiveSmokeKindsBehindASolidBlockAreNotDrawn() {
		GameSession client = GameSession.start();
		StringBuilder session = new StringBuilder("join\nplayer 0.5 0 0.5\nblock 0 1 3 minecraft:stone\nblock 0 2 3 minecraft:glass\n");
		// The six particles at z 5.5 are behind the stone at z 3, the cloud at z 2.5 is in front
		// of it, and the cloud at y 2.8 is behind glass; the three drawn quads are the flame, the
		// cloud in sight and the cloud behind glass.
		for (String kind : new String[] {"cloud", "smoke", "poof", "white_smoke", "campfire_cosy_smoke", "flame"}) {
			session.append("particle minecraft:").append(kind).append(" 0.5 1.5 5.5\n");
		}
		// In sight, and behind glass.
		session.append("particle minecraft:cloud 0.5 1.5 2.5\nparticle minecraft:cloud 0.5 2.8 5.5\ntick\nframe\nparticles");
		assertTrue(client.run(session.toString()).endsWith("quads drawn 3"));
	}

	@Test
	void entityCullingHidesEntitiesThatSolidBlocksHideFromTheCamera() {
		GameSession client = GameSession.start();
		// A trident's own box is hidden by the wall, its widened box is not; the last zombie is
		// behind the camera, so the renderer would not draw it anyway.
		client.run("join\ngamemode creative\nplayer 0.5 0 0.5\nblock 0 0 3 minecraft:stone\nblock 0 1 3 minecraft:stone\n"
				+ "entity minecraft:zombie 0.5 0 6.5\nentity minecraft:zombie 2.5 0 6.5\nentity minecraft:trident 0.5 0.5 4.5\n"
				+ "entity minecraft:zombie 0.5 0 -5");
		String off = client.run("frame\nentities");
		// With culling off, only the zombie behind the camera at z -5 is skipped.
		assertTrue(off.endsWith("skipped [minecraft:zombie at 0.5 0.0 -5.0]"), off);
		// The click at 282,157 turns entity culling on, which adds the zombie straight behind the
		// wall at z 6.5 to the skipped list.
		String on = client.run("key LEFT_ALT down\ntick\nclick 282 157\nkey LEFT_ALT up\ntick\nframe\nentities\n" + MENU);
		assertTrue(on.contains("skipped [minecraft:zombie at 0.5 0.0 6.5, minecraft:zombie at 0.5 0.0 -5.0]"), on);
		// The count is 1 of the 3 entities in front of the camera, the two zombies and the
		// trident.
		assertTrue(on.contains("Hidden 1/3 |"), on);
	}
}
