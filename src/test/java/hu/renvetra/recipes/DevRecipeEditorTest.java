/*
 * Drives the dev recipe editor menu as a player would. It opens the menu with the editor item,
 * moves stacks into its grid with pickup clicks, presses its buttons and reads the last chat
 * message each press leaves. Saves go into the atomix_dev_recipes world datapack and become live
 * recipes only after a reload. Exports write the same JSON under a workspace data folder and
 * delete the datapack copy. Grid slots 0 to 8 are inputs and slot 9 is the output. For core
 * charger recipes, slot 0 holds the base core, slot 1 the fragments and the remaining slots the
 * ingredients.
 */
package hu.renvetra.recipes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hu.renvetra.TestHost;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.corecharger.Play;
import hu.renvetra.menu.DevRecipeEditorMenu;
import hu.renvetra.registry.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 13: the dev recipe editor's menu, its four buttons and what they write. */
class DevRecipeEditorTest {
    /**
     * Folder the editor saves into. The first core save also creates its pack.mcmeta.
     */
    private static Path devPack;

    @BeforeAll
    static void start() {
        // Resolved before the host starts, from the same configured directory the world datapacks
        // live in.
        devPack = Play.configure().resolve("world/datapacks/atomix_dev_recipes");
        TestHost.start();
        TestHost.floor(-4, -4, 4, 4);
    }

    /**
     * Opens the editor by using the item from the main hand; the test fails unless the player's
     * open menu is then the editor menu.
     */
    private static DevRecipeEditorMenu open() {
        ItemStack editor = new ItemStack(ModItems.DEV_RECIPE_EDITOR.get());
        TestHost.player.setItemInHand(InteractionHand.MAIN_HAND, editor);
        TestHost.player.gameMode.useItem(TestHost.player, TestHost.level, editor, InteractionHand.MAIN_HAND);
        // Cleared so that each later press reads a message produced by that press alone.
        TestHost.player.receivedMessages.clear();
        return assertInstanceOf(DevRecipeEditorMenu.class, TestHost.player.f_36096_);
    }

    /** Picks stack up from the second hotbar slot and puts it down on a slot of the editor's grid. */
    private static void put(DevRecipeEditorMenu menu, int slot, ItemStack stack) {
        TestHost.player.f_36093_.m_6836_(1, stack);
        // Menu slot 38 is where the hotbar slot filled above appears. Two pickup clicks carry the
        // whole stack, so counts such as 2 or 3 reach the grid intact.
        menu.m_150399_(38, 0, ClickType.PICKUP, TestHost.player);
        menu.m_150399_(slot, 0, ClickType.PICKUP, TestHost.player);
    }

    /**
     * Returns the newest chat line. If a press sent no message, the index is -1 and the call
     * throws.
     */
    private static String press(DevRecipeEditorMenu menu, int button) {
        menu.m_6366_(TestHost.player, button);
        List<Component> messages = TestHost.player.receivedMessages;
        return messages.get(messages.size() - 1).getString();
    }

    /**
     * A complete core recipe: base core, 2 fragments, 3 of one block item as the single
     * ingredient, and a nature core as the output.
     */
    private static DevRecipeEditorMenu coreRecipe() {
        DevRecipeEditorMenu menu = open();
        put(menu, 0, new ItemStack(ModItems.BASIC_CORE.get()));
        put(menu, 1, new ItemStack(ModItems.CORE_FRAGMENT.get(), 2));
        put(menu, 2, new ItemStack(Blocks.f_49994_, 3));
        put(menu, 9, new ItemStack(ModItems.NATURE_CORE.get()));
        return menu;
    }

    @Test
    void savedCoreChargerRecipeChargesACoreAfterAReload() {
        DevRecipeEditorMenu menu = coreRecipe();
        // The file name comes from the output id with the colon replaced by an underscore, so
        // atomix:nature_core becomes atomix_nature_core.json.
        Path file = devPack.resolve("data/atomix/core_charger_recipes/atomix_nature_core.json");
        assertEquals("Core Charger recipe saved. Run /reload: " + file,
                press(menu, DevRecipeEditorMenu.BUTTON_SAVE_CORE_CHARGER));
        // Saving also makes the folder a datapack, so the reload below can load it.
        assertTrue(Files.isRegularFile(devPack.resolve("pack.mcmeta")));
        TestHost.player.m_6915_();
        // The grid items are not used up by saving: the basic core put in the grid is found back
        // in the player's inventory.
        assertEquals(1, TestHost.player.f_36093_.m_18947_(ModItems.BASIC_CORE.get()));
        // The saved file takes effect only after this reload.
        TestHost.server.reload();

        CoreChargerBlockEntity charger = Play.placeCharger(new BlockPos(0, 64, 2));
        charger.getCapability(ForgeCapabilities.ENERGY, Direction.DOWN).orElse(null).receiveEnergy(10000, false);
        IItemHandler back = charger.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.SOUTH).orElse(null);
        back.insertItem(CoreChargerBlockEntity.INPUT_SLOT_CORE_BASE, new ItemStack(ModItems.BASIC_CORE.get()), false);
        // The ingredient count matches the cost of 3 taken from the grid, and the fragment count
        // matches fragment_cost 2.
        back.insertItem(CoreChargerBlockEntity.INPUT_SLOT_BLOCK, new ItemStack(Blocks.f_49994_, 3), false);
        back.insertItem(CoreChargerBlockEntity.INPUT_SLOT_FRAGMENT, new ItemStack(ModItems.CORE_FRAGMENT.get(), 2), false);
        // Five seconds at 20 ticks each.
        TestHost.server.tick(5 * 20);
        assertTrue(back.extractItem(CoreChargerBlockEntity.OUTPUT_SLOT, 1, false).m_150930_(ModItems.NATURE_CORE.get()));
    }

    @Test
    void missingOutputPatternOrIngredientsAreToldInChat() {
        DevRecipeEditorMenu menu = open();
        // With an empty grid every button fails. The two core buttons report the whole slot rule
        // rather than a single missing part.
        assertEquals("Recipe editor: missing output item.", press(menu, DevRecipeEditorMenu.BUTTON_SAVE_CRAFTING));
        assertEquals("Recipe export: missing output item.", press(menu, DevRecipeEditorMenu.BUTTON_EXPORT_CRAFTING));
        String coreSlots = "slot 1 base core, slot 2 fragments, output required.";
        assertEquals("Core recipe: " + coreSlots, press(menu, DevRecipeEditorMenu.BUTTON_SAVE_CORE_CHARGER));
        assertEquals("Core export: " + coreSlots, press(menu, DevRecipeEditorMenu.BUTTON_EXPORT_CORE_CHARGER));

        put(menu, 9, new ItemStack(ModItems.NATURE_CORE.get()));
        assertEquals("Recipe editor: missing input pattern.", press(menu, DevRecipeEditorMenu.BUTTON_SAVE_CRAFTING));
        assertEquals("Recipe export: missing input pattern.", press(menu, DevRecipeEditorMenu.BUTTON_EXPORT_CRAFTING));
        // A base core alone still breaks the slot rule; once fragments fill slot 1, the check
        // moves on to ingredients.
        put(menu, 0, new ItemStack(ModItems.BASIC_CORE.get()));
        assertEquals("Core recipe: " + coreSlots, press(menu, DevRecipeEditorMenu.BUTTON_SAVE_CORE_CHARGER));
        put(menu, 1, new ItemStack(ModItems.CORE_FRAGMENT.get(), 2));
        assertEquals("Core recipe: missing ingredient items.", press(menu, DevRecipeEditorMenu.BUTTON_SAVE_CORE_CHARGER));
        assertEquals("Core export: missing ingredient items.", press(menu, DevRecipeEditorMenu.BUTTON_EXPORT_CORE_CHARGER));

        // Grid slot 1 holds two fragments, but a crafting recipe takes one item per slot.
        assertEquals("Crafting recipe slots support only 1 item. Use Core export for item costs.",
                press(menu, DevRecipeEditorMenu.BUTTON_SAVE_CRAFTING));
        // None of the failed presses created the crafting recipe folder.
        assertFalse(Files.exists(devPack.resolve("data/atomix/recipes")));
        TestHost.player.m_6915_();
    }

    @Test
    void craftingRecipeIsSavedShapedAndExportsTakeRecipesOutOfTheDatapack() throws IOException {
        // The export folder is the developer's source tree, named as a relative path here.
        Path workspace = Path.of("D:\\CODEX\\atomix\\src\\main\\resources\\data");
        // The folder must not exist beforehand, so deleting the whole tree in finally removes only
        // what this test made.
        assertFalse(Files.exists(workspace));
        try {
            DevRecipeEditorMenu menu = open();
            // The inputs fill slots 1 and 2 with one item and slot 5 with another. The unused
            // first column and the empty third row are trimmed, which gives the pattern "AA" over
            // " B".
            put(menu, 1, new ItemStack(Blocks.f_49994_));
            put(menu, 2, new ItemStack(Blocks.f_49994_));
            put(menu, 5, new ItemStack(Blocks.f_49992_));
            // The output's count of 2 is carried into the result.
            put(menu, 9, new ItemStack(Blocks.f_50069_, 2));
            // The output here is minecraft:stone, yet the file goes under data/atomix, named
            // minecraft_stone.json.
            Path saved = devPack.resolve("data/atomix/recipes/minecraft_stone.json");
            assertEquals("Recipe saved: " + saved, press(menu, DevRecipeEditorMenu.BUTTON_SAVE_CRAFTING));
            JsonObject json = JsonParser.parseString(Files.readString(saved)).getAsJsonObject();
            assertEquals("minecraft:crafting_shaped", json.get("type").getAsString());
            assertEquals("[\"AA\",\" B\"]", json.get("pattern").toString());
            assertEquals("{\"A\":{\"item\":\"minecraft:gravel\"},\"B\":{\"item\":\"minecraft:sand\"}}", json.get("key").toString());
            assertEquals("{\"item\":\"minecraft:stone\",\"count\":2}", json.get("result").toString());
            assertFalse(json.has("conditions"));

            // Exporting writes the same recipe to the source tree and takes it out of the datapack.
            String savedText = Files.readString(saved);
            Path exported = workspace.resolve("atomix/recipes/minecraft_stone.json");
            assertEquals("Recipe exported: " + exported, press(menu, DevRecipeEditorMenu.BUTTON_EXPORT_CRAFTING));
            // The exported file is byte-for-byte the saved one.
            assertEquals(savedText, Files.readString(exported));
            assertFalse(Files.exists(saved));
            TestHost.player.m_6915_();

            // Saving the collector keeps the saved recipe of the collector upgrade, whose id it begins.
            for (Item output : List.of(ModItems.COLLECTOR_UPGRADE.get(), ModItems.COLLECTOR.get())) {
                // Each pass opens a fresh menu, so the two outputs are saved separately.
                menu = open();
                put(menu, 0, new ItemStack(Blocks.f_49994_));
                put(menu, 9, new ItemStack(output));
                press(menu, DevRecipeEditorMenu.BUTTON_SAVE_CRAFTING);
                TestHost.player.m_6915_();
            }
            assertTrue(Files.exists(devPack.resolve("data/atomix/recipes/atomix_collector_upgrade.json")));

            menu = coreRecipe();
            press(menu, DevRecipeEditorMenu.BUTTON_SAVE_CORE_CHARGER);
            Path core = devPack.resolve("data/atomix/core_charger_recipes/atomix_nature_core.json");
            assertTrue(Files.exists(core));
            Path coreExported = workspace.resolve("atomix/core_charger_recipes/atomix_nature_core.json");
            // Exporting reads the recipe saved just before and then removes it from the datapack.
            assertEquals("Core recipe exported: " + coreExported, press(menu, DevRecipeEditorMenu.BUTTON_EXPORT_CORE_CHARGER));
            assertFalse(Files.exists(core));
            JsonObject coreJson = JsonParser.parseString(Files.readString(coreExported)).getAsJsonObject();
            assertEquals("atomix:basic_core", coreJson.get("base_core").getAsString());
            assertEquals(2, coreJson.get("fragment_cost").getAsInt());
            // The ingredient key is the item id with an underscore, and its cost is the stack
            // count of 3 from the grid.
            assertEquals("[{\"key\":\"minecraft_gravel\",\"item\":\"minecraft:gravel\",\"cost\":3}]", coreJson.get("ingredients").toString());
            TestHost.player.m_6915_();
        } finally {
            if (Files.exists(workspace)) {
                try (Stream<Path> files = Files.walk(workspace)) {
                    // Paths are deleted deepest first by the reverse sort, so each directory is
                    // empty when its turn comes.
                    for (Path path : files.sorted(Comparator.reverseOrder()).toList()) {
                        Files.delete(path);
                    }
                }
            }
        }
    }
}
