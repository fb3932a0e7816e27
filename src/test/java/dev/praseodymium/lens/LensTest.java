/*
 * Checks the zoom key, which is unbound by default and eases the field of view from 70 to a
 * fourfold zoom while held and back on release. Opening a screen or changing level drops the zoom
 * until the key is released and pressed again.
 */
package dev.praseodymium.lens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import dev.praseodymium.GameSession;

import org.junit.jupiter.api.Test;

class LensTest {
	/**
	 * Binds zoom to Z through options.txt, joins and draws two frames so each test starts at fov
	 * 70.
	 */
	private static GameSession boundToZ() throws IOException {
		Path dir = Files.createTempDirectory("lens");
		Files.writeString(dir.resolve("options.txt"), "key_key.praseodymium_lens.zoom:key.keyboard.z\n");
		GameSession client = GameSession.start(dir);
		client.run("join\nframe 2");
		return client;
	}

	@Test
	void holdingTheBoundKeyEasesToFourTimesAndBack() throws IOException {
		GameSession client = boundToZ();
		// Sixty 16 ms frames let the ease settle; 19.9 is 2·atan(tan(35°)/4), the angle that
		// magnifies four times, not 70/4.
		assertEquals("fov 19.9", client.run("key Z down\nframe 60 16\nfov"));
		assertEquals("fov 70.0", client.run("key Z up\nframe 60 16\nfov"));
	}

	@Test
	void unboundByDefault() {
		GameSession client = GameSession.start();
		assertEquals("fov 70.0", client.run("join\nkey Z down\nframe 30 16\nfov"));
	}

	@Test
	void screenAndLevelChangeDropTheZoomUntilTheKeyIsReleased() throws IOException {
		GameSession client = boundToZ();
		client.run("key Z down\nframe 30 16");
		// Esc opens a screen, which drops the zoom although Z is still down, and closing the
		// screen does not bring it back.
		assertEquals("fov 70.0", client.run("key ESCAPE press\nframe 3 16\nfov"));
		assertEquals("fov 70.0", client.run("key ESCAPE press\nframe 30 16\nfov"));
		// Only releasing and pressing Z again zooms; the join afterwards drops the zoom the same
		// way.
		assertEquals("fov 19.9", client.run("key Z up\nframe\nkey Z down\nframe 60 16\nfov"));
		assertEquals("fov 70.0", client.run("join\nframe 30 16\nfov"));
		assertEquals("fov 19.9", client.run("key Z up\nframe\nkey Z down\nframe 60 16\nfov"));
	}
}
