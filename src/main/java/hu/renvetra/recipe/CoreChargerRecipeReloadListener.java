/*
 * Loads core charger recipes from datapack JSON under core_charger_recipes on each resource reload
 * and hands them to ModCoreChargerRecipes. The Forge event hook adds a new listener instance, and
 * the parent's reload entry point passes the parsed map to apply. apply runs parseRecipe on each
 * file and collects the results. Files whose conditions fail are dropped silently, while a file
 * that throws a RuntimeException is logged and skipped without stopping the others. The collected
 * list then replaces the previously loaded set in a single setLoaded call.
 */
package hu.renvetra.recipe;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hu.renvetra.AtomixMod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "atomix")
public final class CoreChargerRecipeReloadListener extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();

    public CoreChargerRecipeReloadListener() {
        // The second argument names the data folder whose JSON files arrive in apply, keyed by
        // resource location.
        super(GSON, "core_charger_recipes");
    }

    @SubscribeEvent
    public static void addReloadListener(AddReloadListenerEvent event) {
        // A fresh instance is added on every AddReloadListenerEvent, so each reload reparses all
        // files from scratch.
        event.addListener(new CoreChargerRecipeReloadListener());
    }

    protected void apply(Map<ResourceLocation, JsonElement> recipes, ResourceManager resourceManager,
            ProfilerFiller profiler) {
        List<CoreChargerRecipe> loaded = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> entry : recipes.entrySet()) {
            // The try wraps each file separately. A non-object element, a missing field or an
            // unknown item throws and is caught here, dropping only that recipe.
            try {
                CoreChargerRecipe recipe = parseRecipe(entry.getKey(), entry.getValue().getAsJsonObject());
                if (recipe != null) {
                    loaded.add(recipe);
                }
            } catch (RuntimeException exception) {
                AtomixMod.LOGGER.error("Failed to load Core Charger recipe {}", entry.getKey(), exception);
            }
        }
        // Called even when nothing loaded, which clears datapack recipes left over from the
        // previous reload.
        ModCoreChargerRecipes.setLoaded(loaded);
        AtomixMod.LOGGER.info("Loaded {} Core Charger datapack recipes", loaded.size());
    }

    /**
     * Returns null only when conditions fail. Every required field (base_core, result,
     * fragment_cost, ingredients and each entry's cost) must be present, or a RuntimeException
     * escapes to apply.
     */
    private static CoreChargerRecipe parseRecipe(ResourceLocation id, JsonObject json) {
        if (!conditionsMatch(json)) {
            return null;
        }

        // Items are resolved here during the reload rather than on use, so an unknown id rejects
        // the whole recipe up front.
        Item baseCore = getItem(json.get("base_core").getAsString());
        Item result = getItem(json.get("result").getAsString());
        int fragmentCost = json.get("fragment_cost").getAsInt();
        JsonArray ingredientsJson = json.getAsJsonArray("ingredients");
        List<CoreChargerRecipe.IngredientEntry> ingredients = new ArrayList<>();
        for (JsonElement element : ingredientsJson) {
            JsonObject ingredientJson = element.getAsJsonObject();
            int cost = ingredientJson.get("cost").getAsInt();
            // An entry with a tag field takes the tag branch and ignores any item field. Its
            // display item comes from a lazy tag lookup.
            if (ingredientJson.has("tag")) {
                ResourceLocation tagId = getItemId(ingredientJson.get("tag").getAsString());
                TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, tagId);
                // Without an explicit key, the two parts of the tag id (from m_135827_ and
                // m_135815_) are joined with an underscore, and slashes in the second part become
                // underscores; for example, a second part of a/b gives a_b.
                String key = ingredientJson.has("key")
                        ? ingredientJson.get("key").getAsString()
                        : tagId.m_135827_() + "_" + tagId.m_135815_().replace('/', '_');
                ingredients.add(new CoreChargerRecipe.IngredientEntry(key, displayItemForTag(tag), cost, tag));
            } else {
                // The item string is parsed twice: once here for the default key, and again inside
                // getItem for the lookup.
                ResourceLocation itemId = getItemId(ingredientJson.get("item").getAsString());
                String key = ingredientJson.has("key") ? ingredientJson.get("key").getAsString() : itemId.m_135815_();
                Item item = getItem(ingredientJson.get("item").getAsString());
                ingredients.add(new CoreChargerRecipe.IngredientEntry(key, () -> item, cost));
            }
        }

        // The recipe id is m_135815_ of the file's location, so files that differ only in the
        // other part of the location end up with the same id.
        return new CoreChargerRecipe(
                id.m_135815_(),
                () -> baseCore,
                fragmentCost,
                () -> new ItemStack(result),
                ingredients);
    }

    /**
     * Only conditions of type forge:mod_loaded are evaluated. Other types, or a missing type,
     * count as passing. A mod_loaded condition without modid throws, and apply catches that.
     */
    private static boolean conditionsMatch(JsonObject json) {
        if (!json.has("conditions")) {
            return true;
        }
        for (JsonElement element : json.getAsJsonArray("conditions")) {
            JsonObject condition = element.getAsJsonObject();
            String type = condition.has("type") ? condition.get("type").getAsString() : "";
            if ("forge:mod_loaded".equals(type)) {
                String modid = condition.get("modid").getAsString();
                if (!ModList.get().isLoaded(modid)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A null registry lookup becomes an IllegalArgumentException, which apply logs along with the
     * recipe id.
     */
    private static Item getItem(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(getItemId(id));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item: " + id);
        }
        return item;
    }

    /**
     * A null from m_135820_ is turned into an exception, so callers never receive a null location.
     */
    private static ResourceLocation getItemId(String id) {
        ResourceLocation resourceLocation = ResourceLocation.m_135820_(id);
        if (resourceLocation == null) {
            throw new IllegalArgumentException("Invalid item id: " + id);
        }
        return resourceLocation;
    }

    /**
     * The supplier scans every registered item on each get, so it reflects the tag's contents at
     * call time. It returns the first member found, or Items.f_41852_ when no item is in the tag.
     */
    private static Supplier<Item> displayItemForTag(TagKey<Item> tag) {
        return () -> ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> item.m_204114_().m_203656_(tag))
                .findFirst()
                .orElse(Items.f_41852_);
    }

    // Reload entry point of the parent listener; forwards the prepared JSON map to apply.
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> recipes, ResourceManager resourceManager,
            ProfilerFiller profiler) {
        apply(recipes, resourceManager, profiler);
    }
}
