// Stand-in for Fabric Loader: boots the real Mixin library once per JVM with the mixin configs that
// fabric.mod.json lists, makes child-first game class loaders whose classes pass through the Mixin
// transformer, and calls the entrypoints that fabric.mod.json names.
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInLoader {
    /** Packages that each game loader defines itself (all but standin.loader. in standin.). */
    private static final List<String> GAME_PACKAGES = List.of("net.minecraft.", "net.fabricmc.api.",
            "net.fabricmc.fabric.", "com.mojang.", "dev.praseodymium.", "standin.",
            "org.spongepowered.asm.synthetic.");
    private static final ClassLoader APP = StandInLoader.class.getClassLoader();

    private static List<JsonObject> mods;
    private static IMixinTransformer transformer;
    /** Class bytes after Mixin, by class name: Mixin transforms a class only once per JVM. */
    private static final Map<String, byte[]> transformed = new HashMap<>();
    private static volatile ClassLoader latest;

    private StandInLoader() {
    }

    /** A new child-first game class loader, with fresh statics; the first call boots Mixin. */
    public static ClassLoader newGameLoader() {
        bootstrap();
        ClassLoader game = new GameClassLoader(APP);
        latest = game;
        return game;
    }

    /** Calls the "main" entrypoints, then the "client" ones, each class loaded through {@code game}. */
    public static void runEntrypoints(ClassLoader game) {
        bootstrap();
        runEntrypoints(game, "main", "net.fabricmc.api.ModInitializer", "onInitialize");
        runEntrypoints(game, "client", "net.fabricmc.api.ClientModInitializer", "onInitializeClient");
    }

    private static void runEntrypoints(ClassLoader game, String key, String type, String method) {
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                continue;
            }
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                try {
                    Method call = Class.forName(type, true, game).getMethod(method);
                    // Only a class name with a no-argument constructor works here; Fabric Loader's
                    // default adapter also accepts Class::field and Class::method references.
                    Object instance = Class.forName(name, true, game).getDeclaredConstructor().newInstance();
                    call.invoke(instance);
                } catch (InvocationTargetException e) {
                    // The first failing entrypoint stops the rest here; Fabric Loader calls every
                    // entrypoint and throws the gathered failures afterwards.
                    throw unchecked("Entrypoint " + name + " (" + key + ") failed", e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name + " (" + key + ")", e);
                }
            }
        }
    }

    /** The cause itself when unchecked (an Error is thrown as it is), else wrapped. */
    private static RuntimeException unchecked(String message, Throwable cause) {
        if (cause instanceof Error e) {
            throw e;
        }
        return cause instanceof RuntimeException e ? e : new IllegalStateException(message, cause);
    }

    private static synchronized void bootstrap() {
        if (transformer != null) {
            return;
        }
        if (System.getProperty("mixin.service") == null) {
            System.setProperty("mixin.service", StandInMixinService.class.getName());
        }
        mods = readModJsons();
        MixinBootstrap.init();
        for (JsonObject mod : mods) {
            if (!mod.has("mixins")) {
                continue;
            }
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                if (entry.isJsonObject()) {
                    JsonObject object = entry.getAsJsonObject();
                    if (object.has("environment") && object.get("environment").getAsString().equals("server")) {
                        continue;
                    }
                    Mixins.addConfiguration(object.get("config").getAsString());
                } else {
                    Mixins.addConfiguration(entry.getAsString());
                }
            }
        }
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (InvocationTargetException e) {
            throw unchecked("Mixin could not enter its default phase", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin could not enter its default phase", e);
        }
        IMixinTransformer created = StandInMixinService.transformerFactory().createTransformer();
        MixinExtrasBootstrap.init(); // only now: it needs the active transformer
        transformer = created;
    }

    private static List<JsonObject> readModJsons() {
        List<JsonObject> result = new ArrayList<>();
        try {
            // Only fabric.mod.json files on the class path are read; Fabric Loader also loads mods
            // from the game's mods folder.
            for (URL url : Collections.list(APP.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    result.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read fabric.mod.json", e);
        }
        return result;
    }

    static ClassLoader latestGameLoader() {
        return latest;
    }

    /** The class file from the class path, as compiled, or null. */
    static byte[] readClassFile(String name) throws IOException {
        try (InputStream in = APP.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    static boolean isGameClass(String name) {
        if (name.startsWith("standin.loader.")) {
            return false;
        }
        for (String prefix : GAME_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The bytes to define for a game class: read, passed through Mixin once, then kept. */
    static synchronized byte[] gameClassBytes(String name) throws ClassNotFoundException {
        byte[] bytes = transformed.get(name);
        if (bytes == null) {
            try {
                bytes = transformer.transformClassBytes(name, name, readClassFile(name));
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            if (bytes == null) {
                throw new ClassNotFoundException(name);
            }
            transformed.put(name, bytes);
        }
        return bytes;
    }

    /** Child-first for the game packages, which it defines itself; parent-first for everything else. */
    private static final class GameClassLoader extends ClassLoader {
        static {
            registerAsParallelCapable();
        }

        GameClassLoader(ClassLoader parent) {
            super("praseodymium-game", parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!isGameClass(name)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = gameClassBytes(name);
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) {
                    resolveClass(loaded);
                }
                return loaded;
            }
        }
    }
}
