// Stand-in for Fabric Loader: the game and config directories.
// The game dir is the system property praseodymium.gameDir (default "run" under the working directory),
// read on each call; the config dir is <gameDir>/config, created when asked for.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return StandInFabricLoader.INSTANCE;
    }

    Path getGameDir();

    Path getConfigDir();
}

final class StandInFabricLoader implements FabricLoader {
    static final FabricLoader INSTANCE = new StandInFabricLoader();

    @Override
    public Path getGameDir() {
        return Path.of(System.getProperty("praseodymium.gameDir", "run")).toAbsolutePath().normalize();
    }

    @Override
    public Path getConfigDir() {
        Path dir = getGameDir().resolve("config");
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create the config directory " + dir, e);
        }
    }
}
