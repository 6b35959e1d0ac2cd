/*
 * Writes a world datapack of core charger recipes before the test server starts, then checks it
 * against the running server in three ways. A recipe with a tag ingredient and an item ingredient
 * charges a core. Conditional recipes and broken files are kept or dropped, with the failures
 * found in the log captured at start. A reload replaces the recipes and re-reads the tags. The
 * static setup runs once, so all tests share one server, one world and startLog. The reload test
 * therefore puts the files back and reloads again, so the other tests see the state as it was at
 * start.
 */
package hu.renvetra.recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.corecharger.Play;
import hu.renvetra.item.CrystalModelItem;
import hu.renvetra.recipe.CoreChargerRecipe;
import hu.renvetra.recipe.ModCoreChargerRecipes;
import hu.renvetra.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 7: core charger recipes from a world datapack, at start and on reload (ae2 reported loaded). */
class DatapackRecipesTest {
    /**
     * Recipe turning a rare core and one fragment into a gold core. It needs cost 2 from the
     * extra:shiny tag and cost 1 of gravel under the key "grit". The tag entry has no key, and the
     * charge test reads its progress under "extra_shiny".
     */
    private static final String SHINY = "{\"base_core\": \"atomix:rare_core\", \"fragment_cost\": 1, \"result\": \"atomix:gold_core\","
            + " \"ingredients\": [{\"tag\": \"extra:shiny\", \"cost\": 2}, {\"item\": \"minecraft:gravel\", \"key\": \"grit\", \"cost\": 1}]}";
    /**
     * The datapack folder, kept so the reload test can edit its files.
     */
    private static Path pack;
    /**
     * Log text captured when the server first loaded these files, read by the conditions test.
     */
    private static String startLog;

    /**
     * Builds a recipe guarded by a forge:mod_loaded condition on modId. With only ae2 listed as
     * another mod, onlyWith("ae2") loads and onlyWith("mekanism") is dropped.
     */
    private static String onlyWith(String modId) {
        return "{\"conditions\": [{\"type\": \"forge:mod_loaded\", \"modid\": \"" + modId + "\"}], \"base_core\": \"atomix:epic_core\","
                + " \"fragment_cost\": 1, \"result\": \"atomix:gold_core\", \"ingredients\": [{\"item\": \"minecraft:sand\", \"cost\": 1}]}";
    }

    @BeforeAll
    static void start() {
        // Set before the host starts, so ae2 already counts as loaded when the conditions are
        // checked at load.
        System.setProperty("atomix.otherMods", "ae2");
        pack = Play.configure().resolve("world/datapacks/extra");
        TestHost.write(pack.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"extra\"}}");
        // The tag lists the apple directly and pulls in the whole saplings tag by reference, so a
        // nested tag must resolve for the sapling to match.
        TestHost.write(pack.resolve("data/extra/tags/items/shiny.json"), "{\"values\": [\"minecraft:apple\", \"#minecraft:saplings\"]}");
        Path recipes = pack.resolve("data/extra/core_charger_recipes");
        TestHost.write(recipes.resolve("shiny_core.json"), SHINY);
        TestHost.write(recipes.resolve("with_ae2.json"), onlyWith("ae2"));
        TestHost.write(recipes.resolve("with_mekanism.json"), onlyWith("mekanism"));
        // Cut-off JSON that cannot parse; it must be logged under its id and skipped without
        // stopping the other recipes.
        TestHost.write(recipes.resolve("broken.json"), "{\"base_core\": \"atomix:rare_core\", ");
        // Same as SHINY except for an unregistered item id, so this single file fails to load
        // while shiny_core loads.
        TestHost.write(recipes.resolve("unknown_item.json"), SHINY.replace("minecraft:gravel", "minecraft:no_such_item"));

        // The recipe files are written before this call, so failures from the first load reach
        // startLog.
        startLog = TestHost.startCapturingLog();
        TestHost.floor(-4, -4, 4, 4);
    }

    /**
     * Ids of the loaded charger recipes, read again on each call so the result reflects a reload.
     */
    private static List<String> ids() {
        return ModCoreChargerRecipes.all().stream().map(CoreChargerRecipe::id).toList();
    }

    @Test
    void datapackRecipeWithTagAndItemIngredientsChargesACore() {
        CoreChargerBlockEntity charger = Play.placeCharger(new BlockPos(0, 64, 2));
        // Charging needs energy, fed here through the bottom face.
        charger.getCapability(ForgeCapabilities.ENERGY, Direction.DOWN).orElse(null).receiveEnergy(10000, false);
        // All items go in through the south face's handler.
        IItemHandler back = charger.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.SOUTH).orElse(null);
        back.insertItem(CoreChargerBlockEntity.INPUT_SLOT_CORE_BASE, new ItemStack(ModItems.RARE_CORE.get()), false);
        back.insertItem(CoreChargerBlockEntity.INPUT_SLOT_FRAGMENT, new ItemStack(ModItems.CORE_FRAGMENT.get()), false);
        // An apple is in the tag itself, an oak sapling through #minecraft:saplings.
        for (ItemStack input : List.of(new ItemStack(Items.f_42410_), new ItemStack(Blocks.f_50746_), new ItemStack(Blocks.f_49994_))) {
            // Each stack gets 20 ticks to be used up before the next one goes into the same block
            // slot. Two tag matches fill cost 2 and the last stack fills the grit cost of 1.
            back.insertItem(CoreChargerBlockEntity.INPUT_SLOT_BLOCK, input, false);
            TestHost.server.tick(20);
        }
        // While charging, the core stays in the base slot and carries its progress in its own tag.
        ItemStack core = charger.getItemHandler().getStackInSlot(CoreChargerBlockEntity.INPUT_SLOT_CORE_BASE);
        // The chosen recipe is recorded by its file name, without the namespace.
        assertEquals("shiny_core", CrystalModelItem.getChargeRecipe(core));
        CompoundTag progress = core.m_41783_().m_128469_(CrystalModelItem.CHARGE_INGREDIENTS_TAG);
        assertEquals(2, progress.m_128451_("extra_shiny"));
        assertEquals(1, progress.m_128451_("grit"));

        // One more 20-tick pass finishes the charge and moves the gold core to the output slot.
        TestHost.server.tick(20);
        assertTrue(back.extractItem(CoreChargerBlockEntity.OUTPUT_SLOT, 1, false).m_150930_(ModItems.GOLD_CORE.get()));
    }

    @Test
    void conditionsFollowLoadedModsAndBadFilesAreLoggedAndSkipped() {
        // Built-in recipes remain beside the datapack ones; on failure the message prints the full
        // id list.
        assertTrue(ids().containsAll(List.of("dirt_core", "wood_core", "shiny_core", "with_ae2")), ids().toString());
        assertFalse(ids().contains("with_mekanism"));
        assertFalse(ids().contains("broken"));
        assertFalse(ids().contains("unknown_item"));
        // Only the unknown item's message is matched in full; for the broken file, it is enough
        // that its id appears.
        assertTrue(startLog.contains("Failed to load Core Charger recipe extra:unknown_item"), startLog);
        assertTrue(startLog.contains("extra:broken"), startLog);
    }

    @Test
    void reloadReplacesTheRecipesAndRereadsTheTags() throws Exception {
        Path recipes = pack.resolve("data/extra/core_charger_recipes");
        Path tag = pack.resolve("data/extra/tags/items/shiny.json");
        // Kept so the finally block can restore the tag exactly.
        String tagBefore = Files.readString(tag);
        Files.delete(recipes.resolve("shiny_core.json"));
        // The new recipe has the same ingredients but an epic core base, so it has a different id
        // and a different base.
        TestHost.write(recipes.resolve("apple_core.json"), SHINY.replace("rare_core", "epic_core"));
        // Narrows the tag to the apple alone, so a sapling must stop matching after the reload.
        TestHost.write(tag, "{\"values\": [\"minecraft:apple\"]}");
        try {
            // A single reload must pick up both the recipe changes and the tag change.
            TestHost.server.reload();
            assertFalse(ids().contains("shiny_core"));
            assertTrue(ids().containsAll(List.of("dirt_core", "stone_core", "nature_core", "wood_core", "apple_core", "with_ae2")));
            // The first ingredient is the tag one; after the reload it matches the apple but no
            // longer the sapling.
            CoreChargerRecipe.IngredientEntry shiny = ModCoreChargerRecipes.getById("apple_core").ingredients().get(0);
            assertTrue(shiny.matches(new ItemStack(Items.f_42410_)));
            assertFalse(shiny.matches(new ItemStack(Blocks.f_50746_)));
        } finally {
            // Back as at start, for the other tests of this class.
            Files.delete(recipes.resolve("apple_core.json"));
            TestHost.write(recipes.resolve("shiny_core.json"), SHINY);
            TestHost.write(tag, tagBefore);
            // The second reload makes ids() and the tag contents match the start again.
            TestHost.server.reload();
        }
    }
}
