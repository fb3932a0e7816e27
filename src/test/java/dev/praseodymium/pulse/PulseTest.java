/*
 * Checks the frame pacing panel toggled by F8, which keeps the last 240 presented frames and
 * reports their rate, average, peak and spikes. Opening a screen, losing focus, iconifying or
 * joining a level empties the window until frames are presented again.
 */
package dev.praseodymium.pulse;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.praseodymium.GameSession;

import org.junit.jupiter.api.Test;

class PulseTest {
	@Test
	void presentedFramesFillTheWindowAndThePanelShowsThem() {
		GameSession client = GameSession.start();
		// 250 frames of 4 ms more than fill the 240-frame window, and the single 60 ms frame is
		// the one spike and sets the peak in the 60s.
		String hud = client.run("join\nkey F8 press\ntick\nframe 250 4\nframe 1 60\nframe\ntick 5\nhud");
		assertTrue(hud.contains("PULSE  /  frame pacing") && hud.contains("240 frames / "), hud);
		assertTrue(hud.matches("(?s).* FPS \\| \\d+\\.\\d ms avg.*") && hud.matches("(?s).*Peak 6\\d\\.\\d ms \\| spikes 1.*"), hud);
		assertTrue(client.run("key F8 press\ntick\nhud").equals("hud empty"));
	}

	@Test
	void screenPauseUnfocusedThrottledOrNewLevelClearsTheWindow() {
		GameSession client = GameSession.start();
		client.run("join\nkey F8 press\ntick");
		for (String[] stretch : new String[][] {{"key ESCAPE press", "key ESCAPE press"}, {"window unfocused", "window focused"},
				{"window iconified", "window restored"}, {"join", "frame"}}) {
			// Each stretch first refills the window, so the empty window after the stretch is
			// visible.
			assertTrue(client.run("frame 20 4\ntick 5\nhud").contains("19 frames"), stretch[0]);
			String hud = client.run(stretch[0] + "\ntick\n" + stretch[1] + "\ntick 5\nhud");
			assertTrue(hud.contains("Waiting for frames...") && hud.contains("0 / 240 frames"), stretch[0] + ": " + hud);
		}
	}
}
