/*
 * Test helper that sets the game folder property, builds a new game class loader through
 * StandInLoader and starts a session through reflection. run passes text lines to the session's
 * function and returns what it printed; each GameSession has its own loader and folder.
 */
package dev.praseodymium;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import standin.loader.StandInLoader;

/**
 * Starts the stand-in client with the mod loaded, through the same loader and session lines as
 * the start command, in a game folder of its own.
 */
public final class GameSession {
	public final Path gameDir;
	public final ClassLoader game;
	private final Function<String, String> session;

	private GameSession(Path gameDir) {
		this.gameDir = gameDir;
		// Set before the loader is built, so game code loaded through it can read the folder.
		System.setProperty("praseodymium.gameDir", gameDir.toString());
		this.game = StandInLoader.newGameLoader();
		try {
			// The session class is loaded and initialised through the game loader, and its static
			// start method returns the function run calls.
			@SuppressWarnings("unchecked")
			Function<String, String> started = (Function<String, String>) Class.forName("standin.client.Session", true, game)
					.getMethod("start").invoke(null);
			this.session = started;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A client in a new, empty game folder. */
	public static GameSession start() {
		try {
			return new GameSession(Files.createTempDirectory("praseodymium"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A client in the given game folder, as when the game starts again. */
	public static GameSession start(Path gameDir) {
		// Reusing a folder keeps the files written there, such as config, across sessions.
		return new GameSession(gameDir);
	}

	/** Runs session lines and returns what they printed. */
	public String run(String lines) {
		return session.apply(lines);
	}
}
