// Stand-in for block loot tables: data/NS/loot_tables/blocks/ID.json with item entries and
// block_state_property conditions, the part of the format the mod's tables use.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootTable {
    private LootTable() {
    }

    /** Plain: the drops of the block's loot table, or empty when the data has no table for it. */
    public static Optional<List<ItemStack>> blockDrops(BlockState state, ServerLevel level) {
        MinecraftServer server = level.m_7654_();
        ResourceLocation block = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (server == null || server.getResourceManager() == null || block == null) {
            return Optional.empty();
        }
        ResourceLocation table = new ResourceLocation(block.m_135827_(), "loot_tables/blocks/" + block.m_135815_() + ".json");
        return server.getResourceManager().m_213713_(table).map(resource -> roll(read(resource), state));
    }

    private static JsonObject read(Resource resource) {
        try (Reader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static List<ItemStack> roll(JsonObject table, BlockState state) {
        List<ItemStack> drops = new ArrayList<>();
        if (!table.has("pools")) {
            return drops;
        }
        for (JsonElement poolElement : table.getAsJsonArray("pools")) {
            JsonObject pool = poolElement.getAsJsonObject();
            if (!conditionsHold(pool, state)) {
                continue;
            }
            // Minecraft also accepts number-provider objects and bonus_rolls; here rolls must be a
            // plain number.
            int rolls = pool.has("rolls") ? pool.get("rolls").getAsInt() : 1;
            for (int i = 0; i < rolls; i++) {
                for (JsonElement entryElement : pool.getAsJsonArray("entries")) {
                    JsonObject entry = entryElement.getAsJsonObject();
                    // Minecraft picks among entries by weight and runs functions such as
                    // set_count; this stub takes the first matching item entry, one item per roll.
                    if ("minecraft:item".equals(entry.get("type").getAsString()) && conditionsHold(entry, state)) {
                        drops.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()))));
                        break;
                    }
                }
            }
        }
        return drops;
    }

    private static boolean conditionsHold(JsonObject holder, BlockState state) {
        if (!holder.has("conditions")) {
            return true;
        }
        for (JsonElement element : holder.getAsJsonArray("conditions")) {
            JsonObject condition = element.getAsJsonObject();
            // Other condition types, such as survives_explosion or match_tool, count as met here,
            // unlike Minecraft.
            if ("minecraft:block_state_property".equals(condition.get("condition").getAsString())
                    && !propertiesMatch(condition.getAsJsonObject("properties"), state)) {
                return false;
            }
        }
        return true;
    }

    private static boolean propertiesMatch(JsonObject properties, BlockState state) {
        for (Map.Entry<String, JsonElement> expected : properties.entrySet()) {
            Property<?> property = state.m_61147_().stream()
                    .filter(candidate -> candidate.m_61708_().equals(expected.getKey())).findFirst().orElse(null);
            if (property == null || !valueName(state, property).equals(expected.getValue().getAsString())) {
                return false;
            }
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.valueName(state.m_61143_(property));
    }
}
