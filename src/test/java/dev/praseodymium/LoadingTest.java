/*
 * Checks that starting a session prints the initialise message, that each client entrypoint's key
 * binding appears in the options output, and that every listed mixin target carries members named
 * with praseodymium.
 */
package dev.praseodymium;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class LoadingTest {
	@Test
	void entrypointsRunAndEveryMixinApplies() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Standard error is captured only while the session starts, and the finally block restores
		// it even if start throws.
		System.setErr(new PrintStream(log, true));
		GameSession client;
		try {
			client = GameSession.start();
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("Praseodymium initialized."), log.toString());
		// Each client entrypoint registered its key binding.
		String options = client.run("options");
		for (String key : List.of("key.praseodymium.open_menu", "key.praseodymium_lens.zoom", "key.praseodymium_lightmeter.toggle", "key.praseodymium_pulse.toggle")) {
			assertTrue(options.contains("key_" + key + ":"), options);
		}
		// Every mixin target carries its handlers or accessors once loaded through the game loader.
		for (String target : List.of("class_310", "class_7172", "class_315$3", "class_702", "class_703", "class_3940", "class_897", "class_9919", "class_4184", "class_757")) {
			Class<?> type = Class.forName("net.minecraft." + target, true, client.game);
			// Handler and accessor members added to these classes carry praseodymium in their
			// names, so one such declared method shows the target was changed.
			boolean mixed = Arrays.stream(type.getDeclaredMethods()).map(Method::getName).anyMatch(name -> name.contains("praseodymium"));
			assertTrue(mixed, target + " has no mixin applied");
		}
	}
}
