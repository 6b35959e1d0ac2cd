// Stand-in for the server's data reload: the mods' data and the world's datapacks, item tags, then listeners.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public final class ReloadableServerResources {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String ITEM_TAGS = "tags/items";

    private ReloadableServerResources() {
    }

    /** Plain: what a server start or /reload does. datapacks is the world's datapacks folder. */
    public static ResourceManager reload(Path datapacks) {
        List<Path> packs = new ArrayList<>(ModLoader.packRoots());
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> entries = Files.list(datapacks)) {
                // Only folders holding pack.mcmeta are taken here, sorted by name; the game also
                // loads zipped datapacks and follows the world's list of enabled packs.
                entries.filter(pack -> Files.isRegularFile(pack.resolve("pack.mcmeta"))).sorted().forEach(packs::add);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        ResourceManager manager = new PackResourceManager("data", packs);
        Item.bindTags(loadItemTags(manager));
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.reload(manager);
        }
        return manager;
    }

    private static Map<ResourceLocation, Set<Item>> loadItemTags(ResourceManager manager) {
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> entry : manager.listResources(ITEM_TAGS, id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = entry.getKey().m_135815_();
            ResourceLocation tag = new ResourceLocation(entry.getKey().m_135827_(),
                    path.substring(ITEM_TAGS.length() + 1, path.length() - ".json".length()));
            try (Reader reader = new InputStreamReader(entry.getValue().m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                List<String> values = new ArrayList<>();
                // The stub reads only values and ignores replace and the required flag. Each tag
                // comes from a single file here, whereas the game merges a tag's files across all
                // packs.
                for (JsonElement value : json.getAsJsonArray("values")) {
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                }
                raw.put(tag, values);
            } catch (IOException | RuntimeException exception) {
                LOGGER.error("Couldn't load tag {}", tag, exception);
            }
        }
        Map<ResourceLocation, Set<Item>> tags = new LinkedHashMap<>();
        for (ResourceLocation tag : raw.keySet()) {
            tags.put(tag, resolve(tag, raw, new HashSet<>()));
        }
        return tags;
    }

    private static Set<Item> resolve(ResourceLocation tag, Map<ResourceLocation, List<String>> raw, Set<ResourceLocation> seen) {
        Set<Item> items = new HashSet<>();
        if (!seen.add(tag)) {
            return items;
        }
        // A reference to a vanilla tag (#minecraft:saplings) takes its coded members too.
        items.addAll(Item.defaultTag(tag));
        if (!raw.containsKey(tag)) {
            return items;
        }
        for (String value : raw.get(tag)) {
            if (value.startsWith("#")) {
                items.addAll(resolve(ResourceLocation.m_135820_(value.substring(1)), raw, seen));
            } else {
                Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(value));
                // An unknown item id is dropped silently here; in the game, a missing required
                // entry makes the whole tag fail to load.
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }
}
