/*
 * Defines the fixed atomizer recipes, one per core item, each turning that core into the matching
 * atom at a set tier. all() copies the master list and removes recipes whose companion mod (ae2,
 * powah or mekanism) is not loaded; getByInput searches that filtered list. Recipe items are held
 * as RegistryObject suppliers and are only resolved when a stack is requested, so the constants
 * can be created before the items exist.
 */
package hu.renvetra.recipe;

import hu.renvetra.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

public final class ModAtomizerRecipes {
    /**
     * The final argument is the tier passed to AtomixConfig for processing time; tiers here range
     * from 1 to 5.
     */
    public static final AtomizerRecipe DIRT = recipe("dirt_atom", ModItems.DIRT_CORE, ModItems.DIRT_ATOM, 1);
    public static final AtomizerRecipe NATURE = recipe("nature_atom", ModItems.NATURE_CORE, ModItems.NATURE_ATOM, 1);
    public static final AtomizerRecipe STONE = recipe("stone_atom", ModItems.STONE_CORE, ModItems.STONE_ATOM, 1);
    public static final AtomizerRecipe WOOD = recipe("wood_atom", ModItems.WOOD_CORE, ModItems.WOOD_ATOM, 1);
    public static final AtomizerRecipe WATER = recipe("water_atom", ModItems.WATER_CORE, ModItems.WATER_ATOM, 1);
    public static final AtomizerRecipe FIRE = recipe("fire_atom", ModItems.FIRE_CORE, ModItems.FIRE_ATOM, 2);
    public static final AtomizerRecipe NETHER = recipe("nether_atom", ModItems.NETHER_CORE, ModItems.NETHER_ATOM, 2);
    public static final AtomizerRecipe COAL = recipe("coal_atom", ModItems.COAL_CORE, ModItems.COAL_ATOM, 2);
    public static final AtomizerRecipe URANITE = recipe("uranite_atom", ModItems.URANITE_CORE, ModItems.URANITE_ATOM, 5);
    public static final AtomizerRecipe COLOR = recipe("color_atom", ModItems.COLOR_CORE, ModItems.COLOR_ATOM, 2);
    public static final AtomizerRecipe HONEY = recipe("honey_atom", ModItems.HONEY_CORE, ModItems.HONEY_ATOM, 2);
    public static final AtomizerRecipe AMETHYST = recipe("amethyst_atom", ModItems.AMETHYST_CORE, ModItems.AMETHYST_ATOM,
            2);
    public static final AtomizerRecipe MEAT = recipe("meat_atom", ModItems.MEAT_CORE, ModItems.MEAT_ATOM, 2);
    public static final AtomizerRecipe SLIME = recipe("slime_atom", ModItems.SLIME_CORE, ModItems.SLIME_ATOM, 2);
    public static final AtomizerRecipe IRON = recipe("iron_atom", ModItems.IRON_CORE, ModItems.IRON_ATOM, 3);
    public static final AtomizerRecipe QUARTZ = recipe("quartz_atom", ModItems.QUARTZ_CORE, ModItems.QUARTZ_ATOM, 3);
    public static final AtomizerRecipe CERTUS_QUARTZ = recipe("certus_quartz_atom", ModItems.CERTUS_QUARTZ_CORE,
            ModItems.CERTUS_QUARTZ_ATOM, 3);
    public static final AtomizerRecipe COPPER = recipe("copper_atom", ModItems.COPPER_CORE, ModItems.COPPER_ATOM, 3);
    public static final AtomizerRecipe TIN = recipe("tin_atom", ModItems.TIN_CORE, ModItems.TIN_ATOM, 3);
    public static final AtomizerRecipe LEAD = recipe("lead_atom", ModItems.LEAD_CORE, ModItems.LEAD_ATOM, 3);
    public static final AtomizerRecipe GLOWSTONE = recipe("glowstone_atom", ModItems.GLOWSTONE_CORE,
            ModItems.GLOWSTONE_ATOM, 3);
    public static final AtomizerRecipe REDSTONE = recipe("redstone_atom", ModItems.REDSTONE_CORE,
            ModItems.REDSTONE_ATOM, 3);
    public static final AtomizerRecipe PRISMARINE = recipe("prismarine_atom", ModItems.PRISMARINE_CORE,
            ModItems.PRISMARINE_ATOM, 3);
    public static final AtomizerRecipe OBSIDIAN = recipe("obsidian_atom", ModItems.OBSIDIAN_CORE,
            ModItems.OBSIDIAN_ATOM, 3);
    public static final AtomizerRecipe MOB = recipe("mob_atom", ModItems.MOB_CORE, ModItems.MOB_ATOM, 3);
    public static final AtomizerRecipe GOLD = recipe("gold_atom", ModItems.GOLD_CORE, ModItems.GOLD_ATOM, 4);
    public static final AtomizerRecipe LAPIS = recipe("lapis_atom", ModItems.LAPIS_CORE, ModItems.LAPIS_ATOM, 4);
    public static final AtomizerRecipe BLAZE = recipe("blaze_atom", ModItems.BLAZE_CORE, ModItems.BLAZE_ATOM, 4);
    public static final AtomizerRecipe END = recipe("end_atom", ModItems.END_CORE, ModItems.END_ATOM, 4);
    public static final AtomizerRecipe GHAST = recipe("ghast_atom", ModItems.GHAST_CORE, ModItems.GHAST_ATOM, 4);
    public static final AtomizerRecipe ENDER = recipe("ender_atom", ModItems.ENDER_CORE, ModItems.ENDER_ATOM, 4);
    public static final AtomizerRecipe SCULK = recipe("sculk_atom", ModItems.SCULK_CORE, ModItems.SCULK_ATOM, 4);
    public static final AtomizerRecipe URANIUM = recipe("uranium_atom", ModItems.URANIUM_CORE, ModItems.URANIUM_ATOM, 4);
    public static final AtomizerRecipe OSMIUM = recipe("osmium_atom", ModItems.OSMIUM_CORE, ModItems.OSMIUM_ATOM, 4);
    public static final AtomizerRecipe FLUORITE = recipe("fluorite_atom", ModItems.FLUORITE_CORE, ModItems.FLUORITE_ATOM,
            4);
    public static final AtomizerRecipe EMERALD = recipe("emerald_atom", ModItems.EMERALD_CORE, ModItems.EMERALD_ATOM, 5);
    public static final AtomizerRecipe DIAMOND = recipe("diamond_atom", ModItems.DIAMOND_CORE, ModItems.DIAMOND_ATOM, 5);
    public static final AtomizerRecipe NETHERITE = recipe("netherite_atom", ModItems.NETHERITE_CORE, ModItems.NETHERITE_ATOM,
            5);
    public static final AtomizerRecipe NETHERSTAR = recipe("netherstar_atom", ModItems.NETHERSTAR_CORE,
            ModItems.NETHERSTAR_ATOM, 5);
    public static final AtomizerRecipe WITHER = recipe("wither_atom", ModItems.WITHER_CORE, ModItems.WITHER_ATOM, 5);

    /**
     * ALL must stay below every constant: static fields initialise top to bottom, and List.of
     * would throw on the still-null fields. Its order is the order that all() returns and that
     * getByInput tests.
     */
    private static final List<AtomizerRecipe> ALL = List.of(
            DIRT, NATURE, STONE, WOOD, WATER,
            FIRE, NETHER, COAL, URANITE, COLOR, HONEY, AMETHYST, MEAT, SLIME,
            IRON, QUARTZ, CERTUS_QUARTZ, COPPER, TIN, LEAD, GLOWSTONE, REDSTONE, PRISMARINE, OBSIDIAN, MOB,
            GOLD, LAPIS, BLAZE, END, GHAST, ENDER, SCULK, URANIUM, OSMIUM, FLUORITE,
            EMERALD, DIAMOND, NETHERITE, NETHERSTAR, WITHER);

    private ModAtomizerRecipes() {
    }

    /**
     * Builds a new mutable list on each call, so callers may change it freely. Example: ALL holds
     * 40 recipes; without mekanism, 5 are removed, and with none of the three mods loaded, 33
     * remain.
     */
    public static List<AtomizerRecipe> all() {
        List<AtomizerRecipe> recipes = new ArrayList<>(ALL);
        if (!ModList.get().isLoaded("ae2")) {
            // remove drops the first element equal to the constant. Record equality compares the
            // supplier objects, so in effect it matches the constant itself.
            recipes.remove(CERTUS_QUARTZ);
        }
        if (!ModList.get().isLoaded("powah")) {
            recipes.remove(URANITE);
        }
        if (!ModList.get().isLoaded("mekanism")) {
            recipes.remove(URANIUM);
            recipes.remove(OSMIUM);
            recipes.remove(FLUORITE);
            recipes.remove(TIN);
            recipes.remove(LEAD);
        }
        return recipes;
    }

    /**
     * Each supplier calls get on the registry object only when invoked, and returns a new
     * ItemStack every time.
     */
    private static AtomizerRecipe recipe(String id, RegistryObject<Item> input,
            RegistryObject<Item> output, int tier) {
        return new AtomizerRecipe(id, () -> new ItemStack(input.get()), () -> new ItemStack(output.get()), tier);
    }

    /**
     * Recomputes all() on every call and returns the first recipe whose fresh input stack passes
     * ItemStack.m_150942_ against stack. It returns null when nothing matches, including for
     * inputs of recipes that were filtered out.
     */
    @Nullable
    public static AtomizerRecipe getByInput(ItemStack stack) {
        for (AtomizerRecipe recipe : all()) {
            if (ItemStack.m_150942_(stack, recipe.input().get())) {
                return recipe;
            }
        }
        return null;
    }
}
