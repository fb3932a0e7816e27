// Stand-in for Minecraft: the English language, read from each mod's assets/<id>/lang/en_us.json.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class class_2477 {
	private static class_2477 instance;
	private final Map<String, String> translations = new HashMap<>();

	public static class_2477 method_10517() {
		if (instance == null) instance = new class_2477();
		return instance;
	}

	/**
	 * Gathers only each mod's en_us.json found through fabric.mod.json on the class path, not
	 * Minecraft's own strings; a later mod's key replaces an earlier one's.
	 */
	private class_2477() {
		ClassLoader loader = class_2477.class.getClassLoader();
		try {
			Enumeration<URL> mods = loader.getResources("fabric.mod.json");
			while (mods.hasMoreElements()) {
				String id = read(mods.nextElement()).getAsJsonObject().get("id").getAsString();
				URL lang = loader.getResource("assets/" + id + "/lang/en_us.json");
				if (lang == null) continue;
				for (Map.Entry<String, JsonElement> entry : read(lang).getAsJsonObject().entrySet()) {
					translations.put(entry.getKey(), entry.getValue().getAsString());
				}
			}
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	private static JsonElement read(URL url) throws java.io.IOException {
		try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader);
		}
	}

	/** The translation, or the key itself when there is none. */
	public String method_48307(String key) {
		return translations.getOrDefault(key, key);
	}
}
