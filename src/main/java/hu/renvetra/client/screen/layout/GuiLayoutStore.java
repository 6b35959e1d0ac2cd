/*
 * Holds per-screen rect overrides in memory, keyed by screen id and then element id, loaded from
 * atomix_gui_layout.json in the config directory on the first call to any public method. getRect
 * hands out the stored rect object itself, so callers that change it change the layout in place.
 * save writes the entire map back as pretty-printed JSON.
 */
package hu.renvetra.client.screen.layout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import hu.renvetra.AtomixMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

public final class GuiLayoutStore {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type STORE_TYPE = new TypeToken<Map<String, Map<String, GuiLayoutRect>>>() {}.getType();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("atomix_gui_layout.json");

    private static boolean loaded;
    private static final Map<String, Map<String, GuiLayoutRect>> OVERRIDES = new HashMap<>();

    private GuiLayoutStore() {
    }

    /**
     * On first request an element's default copy is stored, so a later save writes every rect
     * requested so far, edited or not.
     */
    public static GuiLayoutRect getRect(String screenId, GuiLayoutDebugElement element) {
        ensureLoaded();
        return OVERRIDES
                .computeIfAbsent(screenId, ignored -> new HashMap<>())
                .computeIfAbsent(element.id(), ignored -> element.defaultRect().copy());
    }

    public static void resetElement(String screenId, GuiLayoutDebugElement element) {
        ensureLoaded();
        OVERRIDES
                .computeIfAbsent(screenId, ignored -> new HashMap<>())
                .put(element.id(), element.defaultRect().copy());
    }

    public static void resetScreen(String screenId, List<GuiLayoutDebugElement> elements) {
        ensureLoaded();
        Map<String, GuiLayoutRect> screenOverrides = OVERRIDES.computeIfAbsent(screenId, ignored -> new HashMap<>());
        for (GuiLayoutDebugElement element : elements) {
            screenOverrides.put(element.id(), element.defaultRect().copy());
        }
    }

    /**
     * Creates the config directory if needed; an IO failure is only logged and the in-memory
     * layout stays as it is.
     */
    public static void save() {
        ensureLoaded();
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(OVERRIDES, STORE_TYPE, writer);
            }
        } catch (IOException exception) {
            AtomixMod.LOGGER.error("Failed to save GUI layout file {}", FILE, exception);
        }
    }

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        // Set before reading, so a missing or broken file is tried only once; after a failure the
        // map stays empty and defaults are used.
        loaded = true;

        if (!Files.exists(FILE)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
            Map<String, Map<String, GuiLayoutRect>> loadedOverrides = GSON.fromJson(reader, STORE_TYPE);
            // A file that parses to null, such as an empty one, leaves the map unchanged.
            if (loadedOverrides != null) {
                OVERRIDES.clear();
                OVERRIDES.putAll(loadedOverrides);
            }
        } catch (IOException | JsonParseException exception) {
            AtomixMod.LOGGER.error("Failed to load GUI layout file {}", FILE, exception);
        }
    }
}
