// Stand-in for net.minecraft.locale.Language: en_us translations read from assets/NS/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
    /**
     * Starts empty, so keys show as themselves until load; the game's default instance holds
     * built-in English strings.
     */
    private static Language instance = new Language(Map.of());

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static Language getInstance() {
        return instance;
    }

    /** Plain: reads en_us.json of every namespace in the asset packs. */
    public static void load(ResourceManager assets, Iterable<String> namespaces) {
        Map<String, String> entries = new HashMap<>();
        for (String namespace : namespaces) {
            assets.m_213713_(new ResourceLocation(namespace, "lang/en_us.json")).ifPresent(resource -> read(resource, entries));
        }
        instance = new Language(entries);
    }

    private static void read(Resource resource, Map<String, String> entries) {
        try (Reader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                // Stores values as written; the game rewrites %d and %f specifiers to %s.
                entries.put(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }
}
