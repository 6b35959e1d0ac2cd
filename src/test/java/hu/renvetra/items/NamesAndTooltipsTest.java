/*
 * Checks item names and tooltip lines as a client shows them. The server starts with a config that
 * sets the collector range to 7 and the budding radius to 12, and a client is started so the tests
 * can hold keys down. text joins the name and every line that tooltip collects through the item's
 * m_7373_ into one string, so a whole tooltip is compared in one assertion. The tests cover fixed
 * lines, lines that read config values, the wrench line that changes after use, lines shown only
 * while Shift is held, and charge progress stored on a core stack.
 */
package hu.renvetra.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hu.renvetra.TestHost;
import hu.renvetra.item.CrystalModelItem;
import hu.renvetra.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 4: item names and tooltip lines, read through the lang files, as the client shows them. */
class NamesAndTooltipsTest {
    static Minecraft client;

    @BeforeAll
    static void start() {
        // Both values show up in tooltips, as "Range: 7 blocks" and "within 12 blocks".
        TestHost.writeConfig("[collector]\nrange = 7\n[geodeBomb]\nbuddingAmethystBlockRadius = 12\n");
        TestHost.start();
        // Kept in a field so the Shift test can press and release keys on it.
        client = Minecraft.start();
    }

    static List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, TestHost.level, lines, TooltipFlag.NORMAL);
        return lines;
    }

    static String text(Item item) {
        return text(new ItemStack(item));
    }

    /** The name, then each tooltip line, joined by " | ". */
    static String text(ItemStack stack) {
        StringBuilder out = new StringBuilder(stack.m_41786_().getString());
        tooltip(stack).forEach(line -> out.append(" | ").append(line.getString()));
        return out.toString();
    }

    static Integer color(Component component) {
        return component.getStyle().getColor();
    }

    @Test
    void namesAndTooltipLinesOfCoresAtomsUpgradesMachinesAndWrench() {
        assertEquals("Dirt Core | Tier 1", text(ModItems.DIRT_CORE.get()));
        assertEquals("Diamond Core | Tier 5", text(ModItems.DIAMOND_CORE.get()));
        // Color is checked on both the name and the first tooltip line of the tier-5 core.
        assertEquals(ChatFormatting.GOLD.getColor(), color(new ItemStack(ModItems.DIAMOND_CORE.get()).m_41786_()));
        assertEquals(ChatFormatting.GOLD.getColor(), color(tooltip(new ItemStack(ModItems.DIAMOND_CORE.get())).get(0)));
        assertEquals("Blaze Atom", text(ModItems.BLAZE_ATOM.get()));
        assertEquals(ChatFormatting.LIGHT_PURPLE.getColor(), color(new ItemStack(ModItems.BLAZE_ATOM.get()).m_41786_()));
        assertEquals("Speed Upgrade III | Level 3 | Craft time -60%", text(ModItems.SPEED_UPGRADE_3X.get()));
        assertEquals("Luck Upgrade II | Level 2 | Luck 2: 2 to 4 bonus items", text(ModItems.LUCK_UPGRADE_2.get()));
        assertEquals("Collector Upgrade", text(ModItems.COLLECTOR_UPGRADE.get()));
        assertEquals("Atomizer", text(ModItems.ATOMIZER.get()));
        assertEquals("Crystal Resonator", text(ModItems.CRYSTAL_RESONATOR.get()));
        // The 7 comes from the config written in start.
        assertEquals("Collector | Link machines with the Wrench | Range: 7 blocks | Pulls outputs of linked machines",
                text(ModItems.COLLECTOR.get()));
        assertEquals("Geode Bomb | Arm it with an Amethyst Shard | Detonates into a mini geode"
                + " | Needs no Budding Amethyst within 12 blocks | A modifier makes the geode larger", text(ModItems.GEODE_BOMB.get()));
        assertEquals("Core Charger | Charges a base core into an elemental core | Input: base core, ingredients and core"
                + " fragments | Energy enters from below | Output: the charged core", text(ModItems.CORE_CHARGER.get()));
        assertEquals("Plant Growth Chamber | Grows plants on a substrate | Input: a plant and its substrate"
                + " | Uses energy while growing | Output: the plant's harvest", text(ModItems.PLANT_GROWTH_CHAMBER.get()));

        ItemStack wrench = new ItemStack(ModItems.WRENCH.get());
        assertEquals("Wrench | Use on machine, then Collector", text(wrench));
        // The floor lets the atomizer be placed at 0, 65, 3, and the selected line that the wrench
        // then shows names that cell.
        BlockPos floor = new BlockPos(0, 64, 3);
        TestHost.level.m_46597_(floor, Blocks.f_50069_.m_49966_());
        TestHost.useOn(floor, Direction.UP, new ItemStack(ModItems.ATOMIZER.get()));
        TestHost.useOn(floor.m_7918_(0, 2, 0), Direction.NORTH, wrench);
        assertEquals("Wrench | Use on machine, then Collector | Selected Atomizer: 0, 65, 3", text(wrench));
    }

    @Test
    void addonLineShowsWhileShiftIsHeldAndTheHintOtherwise() {
        // Without Shift, addon items show the hint in place of the addon line, while a core's tier
        // line still shows.
        assertEquals("Tin Core | Tier 3 | Hold Shift for details", text(ModItems.TIN_CORE.get()));
        assertEquals("Certus Quartz Atom | Hold Shift for details", text(ModItems.CERTUS_QUARTZ_ATOM.get()));
        // The finally block releases left Shift even if an assertion fails, so no later text call
        // sees it still held.
        client.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        try {
            assertEquals("Tin Core | Tier 3 | Addon: Mekanism", text(ModItems.TIN_CORE.get()));
            assertEquals("Uranite Core | Tier 5 | Addon: Powah", text(ModItems.URANITE_CORE.get()));
            assertEquals("Certus Quartz Atom | Addon: Applied Energistics 2", text(ModItems.CERTUS_QUARTZ_ATOM.get()));
        } finally {
            client.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        }
        // Right Shift works the same as left, and after release the hint comes back.
        client.pressKey(GLFW.GLFW_KEY_RIGHT_SHIFT);
        assertEquals("Tin Atom | Addon: Mekanism", text(ModItems.TIN_ATOM.get()));
        client.releaseKey(GLFW.GLFW_KEY_RIGHT_SHIFT);
        assertEquals("Tin Atom | Hold Shift for details", text(ModItems.TIN_ATOM.get()));
    }

    @Test
    void partChargedCoreShowsItsProgressCappedAtTheRecipeOrAgainstFixedTotals() {
        // With recipe dirt_core set, 25 charged fragments are shown capped at the recipe's 20 as
        // "20 / 20", and the block ingredient reads "Dirt: 10/64".
        ItemStack core = new ItemStack(ModItems.BASIC_CORE.get());
        CrystalModelItem.setChargeRecipe(core, "dirt_core");
        CrystalModelItem.setChargedFragments(core, 25);
        CrystalModelItem.setChargedIngredient(core, "block", 10);
        assertEquals("Basic Core | Tier 1 | Core Fragments: 20 / 20 | Dirt: 10/64", text(core));

        // With no recipe, fragments show against a fixed 20 and blocks against a fixed 64, and the
        // ingredient keyed "__item__minecraft:dirt" shows as "Dirt: 4" with no total.
        ItemStack generic = new ItemStack(ModItems.BASIC_CORE.get());
        CrystalModelItem.setChargedFragments(generic, 3);
        CrystalModelItem.setChargedBlocks(generic, 2);
        CrystalModelItem.setChargedIngredient(generic, "__item__minecraft:dirt", 4);
        assertEquals("Basic Core | Tier 1 | Core Fragments: 3 / 20 | Blocks: 2 / 64 | Dirt: 4", text(generic));
    }
}
