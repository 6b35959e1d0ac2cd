/*
 * Pins down how a charger picks and commits to a recipe when datapack recipes overlap, and how
 * progress is stored on the core and shown in its tooltip. start() writes a datapack with three
 * recipes into the world before the host starts, so they load with the world; two tests add or
 * rewrite recipe files later and reload the server. Each test gets fresh powered chargers from
 * charger(), which places them two blocks apart along x and fills their slots directly. Results
 * are read from the core's tags through CrystalModelItem and from the energy value in the
 * container data.
 */
package hu.renvetra.corecharger;

import static hu.renvetra.block.entity.CoreChargerBlockEntity.INPUT_SLOT_BLOCK;
import static hu.renvetra.block.entity.CoreChargerBlockEntity.INPUT_SLOT_CORE_BASE;
import static hu.renvetra.block.entity.CoreChargerBlockEntity.INPUT_SLOT_FRAGMENT;
import static hu.renvetra.block.entity.CoreChargerBlockEntity.OUTPUT_SLOT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.item.CrystalModelItem;
import hu.renvetra.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules charging rests on: candidate recipes, locking, fragments last, capped progress display. */
class CoreChargingRulesTest {
    private static final int ABSORB = 20;
    /**
     * Folder of the datapack's recipe files, kept so later tests can add, rewrite and delete files
     * in it.
     */
    private static Path recipes;
    /**
     * Main x of the next charger; charger() advances it by 2, so every charger in the class gets
     * its own spot on the floor.
     */
    private static int nextX = -12;

    @BeforeAll
    static void start() {
        Path world = Play.configure().resolve("world");
        Path pack = world.resolve("datapacks/rules");
        TestHost.write(pack.resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 15, \"description\": \"rules\"}}");
        recipes = pack.resolve("data/rules/core_charger_recipes");
        // Two basic-core recipes share gravel: four gravel, or two gravel and two sand.
        TestHost.write(recipes.resolve("four_gravel.json"), recipe("basic_core", 1, "water_core", "minecraft:gravel", 4));
        TestHost.write(recipes.resolve("gravel_and_sand.json"), "{\"base_core\": \"atomix:basic_core\", \"fragment_cost\": 1,"
                + " \"result\": \"atomix:fire_core\", \"ingredients\": [{\"item\": \"minecraft:gravel\", \"cost\": 2},"
                + " {\"item\": \"minecraft:sand\", \"cost\": 2}]}");
        // The recipe on standard cores with 2 atoms and 3 fragments that the tooltip test reads
        // back and later rewrites.
        TestHost.write(recipes.resolve("atom_charge.json"), recipe("standard_core", 3, "gold_core", "atomix:dirt_atom", 2));
        TestHost.start();
        TestHost.floor(-14, -2, 14, 2);
    }

    /**
     * Builds a recipe JSON with a single ingredient: core and result get the atomix namespace
     * prefixed, while the item id is used exactly as given.
     */
    private static String recipe(String core, int fragments, String result, String item, int cost) {
        return "{\"base_core\": \"atomix:" + core + "\", \"fragment_cost\": " + fragments + ", \"result\": \"atomix:"
                + result + "\", \"ingredients\": [{\"item\": \"" + item + "\", \"cost\": " + cost + "}]}";
    }

    /** A powered charger (one per call, side by side) holding core, blocks and fragments. */
    private static CoreChargerBlockEntity charger(ItemStack core, ItemStack blocks, int fragments) {
        // Placement and slot filling go through setStackInSlot, so the back face's slot rules are
        // not applied to what is set here.
        BlockPos main = new BlockPos(nextX, 64, 1);
        nextX += 2;
        CoreChargerBlockEntity charger = Play.placeCharger(main);
        charger.getCapability(ForgeCapabilities.ENERGY, Direction.DOWN).orElse(null).receiveEnergy(10000, false);
        charger.getItemHandler().setStackInSlot(INPUT_SLOT_CORE_BASE, core);
        charger.getItemHandler().setStackInSlot(INPUT_SLOT_BLOCK, blocks);
        // The fragment slot is left empty when fragments is 0, since no stack of count 0 is set.
        if (fragments > 0) {
            charger.getItemHandler().setStackInSlot(INPUT_SLOT_FRAGMENT,
                    new ItemStack(ModItems.CORE_FRAGMENT.get(), fragments));
        }
        return charger;
    }

    private static ItemStack core(CoreChargerBlockEntity charger) {
        return slot(charger, INPUT_SLOT_CORE_BASE);
    }

    private static ItemStack slot(CoreChargerBlockEntity charger, int slot) {
        return charger.getItemHandler().getStackInSlot(slot);
    }

    /**
     * Index 0 of the container data holds stored energy, which tests compare with the 10000 put
     * in.
     */
    private static int energy(CoreChargerBlockEntity charger) {
        return charger.getContainerData().m_6413_(0);
    }

    /**
     * The per-ingredient progress kept on the core, read by key to see which ingredient each
     * absorbed item was counted under.
     */
    private static CompoundTag ingredients(ItemStack core) {
        return core.m_41783_().m_128469_(CrystalModelItem.CHARGE_INGREDIENTS_TAG);
    }

    /**
     * Both chargers get the same 2 gravel first; they differ only in what comes next.
     */
    @Test
    void inputFittingSeveralRecipesStaysGenericUntilOneRecipeFits() {
        CoreChargerBlockEntity third = charger(new ItemStack(ModItems.BASIC_CORE.get()), new ItemStack(Blocks.f_49994_, 2), 0);
        CoreChargerBlockEntity sand = charger(new ItemStack(ModItems.BASIC_CORE.get()), new ItemStack(Blocks.f_49994_, 2), 0);
        TestHost.server.tick(2 * ABSORB);
        for (CoreChargerBlockEntity charger : List.of(third, sand)) {
            ItemStack core = core(charger);
            // An empty recipe name means no recipe chosen yet, and the 2 gravel are counted under
            // the generic key for the item id.
            assertEquals("", CrystalModelItem.getChargeRecipe(core));
            assertEquals(2, ingredients(core).m_128451_("__item__minecraft:gravel"));
        }

        // A third gravel only fits four_gravel; sand only fits gravel_and_sand. The generic count
        // moves onto the chosen recipe's keys.
        third.getItemHandler().setStackInSlot(INPUT_SLOT_BLOCK, new ItemStack(Blocks.f_49994_));
        sand.getItemHandler().setStackInSlot(INPUT_SLOT_BLOCK, new ItemStack(Blocks.f_49992_));
        TestHost.server.tick(ABSORB);
        assertEquals("four_gravel", CrystalModelItem.getChargeRecipe(core(third)));
        assertEquals(3, ingredients(core(third)).m_128451_("gravel"));
        assertEquals(0, ingredients(core(third)).m_128451_("__item__minecraft:gravel"));
        assertEquals("gravel_and_sand", CrystalModelItem.getChargeRecipe(core(sand)));
        assertEquals(2, ingredients(core(sand)).m_128451_("gravel"));
        assertEquals(1, ingredients(core(sand)).m_128451_("sand"));

        // An input no candidate takes is left alone.
        CoreChargerBlockEntity none = charger(new ItemStack(ModItems.BASIC_CORE.get()), new ItemStack(Blocks.f_49993_, 3), 0);
        TestHost.server.tick(2 * ABSORB);
        assertEquals(3, slot(none, INPUT_SLOT_BLOCK).m_41613_());
        assertFalse(CrystalModelItem.hasChargeProgress(core(none)));
        assertEquals(10000, energy(none));
    }

    @Test
    void lockedCoreKeepsItsRecipeAndTakesNothingForAnother() {
        // One dirt fits only the built-in dirt recipe, so a single absorb sets the recipe to
        // dirt_core.
        CoreChargerBlockEntity charger = charger(new ItemStack(ModItems.BASIC_CORE.get()), new ItemStack(Blocks.f_50493_), 0);
        TestHost.server.tick(ABSORB);
        assertEquals("dirt_core", CrystalModelItem.getChargeRecipe(core(charger)));

        // Gravel fits the datapack recipes, but this core is already a dirt core in the making.
        charger.getItemHandler().setStackInSlot(INPUT_SLOT_BLOCK, new ItemStack(Blocks.f_49994_, 4));
        // Three absorb windows with 4 gravel: none is taken, the count stays at 1 and only the
        // first absorb's 100 energy is spent.
        TestHost.server.tick(3 * ABSORB);
        assertEquals(4, slot(charger, INPUT_SLOT_BLOCK).m_41613_());
        assertEquals("dirt_core", CrystalModelItem.getChargeRecipe(core(charger)));
        assertEquals(1, CrystalModelItem.getChargedBlocks(core(charger)));
        assertEquals(10000 - 100, energy(charger));
    }

    @Test
    void fragmentsGoInOnlyOnceEveryIngredientIsComplete() {
        // Fragments alone: no candidate has its ingredients yet, so nothing is taken.
        CoreChargerBlockEntity idle = charger(new ItemStack(ModItems.BASIC_CORE.get()), ItemStack.f_41583_, 5);
        CoreChargerBlockEntity charger = charger(new ItemStack(ModItems.BASIC_CORE.get()), new ItemStack(Blocks.f_49994_, 4), 2);
        // Four absorbs take the 4 gravel, which completes four_gravel, while both fragments stay
        // untouched.
        TestHost.server.tick(4 * ABSORB);
        assertEquals(5, slot(idle, INPUT_SLOT_FRAGMENT).m_41613_());
        assertEquals(10000, energy(idle));
        assertEquals(2, slot(charger, INPUT_SLOT_FRAGMENT).m_41613_());
        assertEquals(4, ingredients(core(charger)).m_128451_("gravel"));

        // The fifth absorb takes the recipe's one fragment, and the water core appears; 5 absorbs
        // cost 500.
        TestHost.server.tick(ABSORB);
        assertEquals(1, slot(charger, INPUT_SLOT_FRAGMENT).m_41613_());
        assertTrue(slot(charger, OUTPUT_SLOT).m_150930_(ModItems.WATER_CORE.get()));
        assertEquals(10000 - 500, energy(charger));
    }

    @Test
    void aCompleteRecipeThatAnotherContainsIsMade() throws Exception {
        // small_dirt needs less than the built-in dirt recipe; big_dirt needs more.
        TestHost.write(recipes.resolve("small_dirt.json"), recipe("basic_core", 5, "honey_core", "minecraft:dirt", 16));
        TestHost.write(recipes.resolve("big_dirt.json"), recipe("basic_core", 20, "gold_core", "minecraft:dirt", 80));
        TestHost.server.reload();
        try {
            // 16 dirt and 5 fragments complete small_dirt even though the larger recipes would
            // still fit; 21 absorbs are needed.
            CoreChargerBlockEntity small = charger(new ItemStack(ModItems.BASIC_CORE.get()), new ItemStack(Blocks.f_50493_, 16), 5);
            // 64 dirt and 20 fragments complete the built-in dirt recipe, 84 absorbs, though
            // big_dirt could still take more; 85 windows cover both chargers.
            CoreChargerBlockEntity dirt = charger(new ItemStack(ModItems.BASIC_CORE.get()), new ItemStack(Blocks.f_50493_, 64), 20);
            TestHost.server.tick(85 * ABSORB);
            assertTrue(slot(small, OUTPUT_SLOT).m_150930_(ModItems.HONEY_CORE.get()));
            assertTrue(slot(dirt, OUTPUT_SLOT).m_150930_(ModItems.DIRT_CORE.get()));
        } finally {
            Files.delete(recipes.resolve("small_dirt.json"));
            Files.delete(recipes.resolve("big_dirt.json"));
            TestHost.server.reload();
        }
    }

    @Test
    void anItemWithAnUnderscoreInItsNamespaceAndASlashInItsPathChargesAnUnassignedCore() {
        // The item's namespace holds an underscore and its path a slash, both of which must
        // survive being stored as a progress key on a core with no recipe chosen yet.
        Item tin = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("other_mod", "ore/tin"), tin);
        TestHost.write(recipes.resolve("four_tin.json"), recipe("basic_core", 1, "gold_core", "other_mod:ore/tin", 4));
        TestHost.write(recipes.resolve("eight_tin.json"), recipe("basic_core", 1, "honey_core", "other_mod:ore/tin", 8));
        TestHost.server.reload();
        // 4 tin fit both recipes until the count reaches 4 and completes four_tin; with its 1
        // fragment that makes 5 absorbs and a gold core.
        CoreChargerBlockEntity charger = charger(new ItemStack(ModItems.BASIC_CORE.get()), new ItemStack(tin, 4), 1);
        TestHost.server.tick(5 * ABSORB);
        assertTrue(slot(charger, OUTPUT_SLOT).m_150930_(ModItems.GOLD_CORE.get()));
    }

    /**
     * Collects the item's tooltip lines as plain strings for comparison against expected text.
     */
    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, TestHost.level, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void displayedProgressIsCappedAtTheRecipeCostAndAnOverchargedCoreFinishes() {
        CoreChargerBlockEntity charger = charger(new ItemStack(ModItems.STANDARD_CORE.get()),
                new ItemStack(ModItems.DIRT_ATOM.get(), 2), 2);
        // Four absorbs take both atoms and both fragments: the atoms complete their ingredient,
        // the fragments stay one short of 3, and 400 energy is spent.
        TestHost.server.tick(4 * ABSORB);
        // The player takes the part-charged core out of the menu.
        TestHost.useOn(charger.m_58899_(), Direction.NORTH, ItemStack.f_41583_);
        // Shift-clicking the core base slot moves the part-charged core into the player's slot 8.
        TestHost.player.f_36096_.m_150399_(INPUT_SLOT_CORE_BASE, 0, ClickType.QUICK_MOVE, TestHost.player);
        ItemStack core = TestHost.player.f_36093_.m_8020_(8);
        assertTrue(core.m_150930_(ModItems.STANDARD_CORE.get()));
        assertTrue(tooltip(core).containsAll(List.of("Core Fragments: 2 / 3", "Dirt Atom: 2/2")), tooltip(core).toString());

        // The datapack now asks for less than the core holds.
        TestHost.write(recipes.resolve("atom_charge.json"), recipe("standard_core", 1, "gold_core", "atomix:dirt_atom", 1));
        TestHost.server.reload();
        assertTrue(tooltip(core).containsAll(List.of("Core Fragments: 1 / 1", "Dirt Atom: 1/1")), tooltip(core).toString());

        // The last menu slot holds the core moved out earlier; shift-clicking sends it back into
        // the charger.
        TestHost.player.f_36096_.m_150399_(TestHost.player.f_36096_.f_38839_.size() - 1, 0, ClickType.QUICK_MOVE, TestHost.player);
        TestHost.player.m_6915_();
        TestHost.server.tick(ABSORB);
        assertTrue(slot(charger, OUTPUT_SLOT).m_150930_(ModItems.GOLD_CORE.get()));
        // Still 400 used, so finishing the overcharged core took no further energy.
        assertEquals(10000 - 400, energy(charger));
    }
}
