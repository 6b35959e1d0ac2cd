/*
 * Keeps the core charger recipe set: four built-in recipes that turn BASIC_CORE into a specific
 * core, plus a datapack list installed by the reload listener. all() joins the two with the
 * built-ins first. Both lookups scan that joined list and return the first hit, so a built-in
 * recipe shadows a loaded one with the same id or an overlapping ingredient.
 */
package hu.renvetra.recipe;

import hu.renvetra.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

public final class ModCoreChargerRecipes {
    /**
     * Each built-in recipe uses BASIC_CORE and 20 fragments. Here totalCost is 20 plus 64, which
     * gives 84.
     */
    public static final CoreChargerRecipe DIRT = new CoreChargerRecipe(
            "dirt_core",
            ModItems.BASIC_CORE,
            20,
            () -> new ItemStack(ModItems.DIRT_CORE.get()),
            List.of(new CoreChargerRecipe.IngredientEntry("block", () -> Blocks.f_50493_.m_5456_(), 64)));

    public static final CoreChargerRecipe STONE = new CoreChargerRecipe(
            "stone_core",
            ModItems.BASIC_CORE,
            20,
            () -> new ItemStack(ModItems.STONE_CORE.get()),
            List.of(new CoreChargerRecipe.IngredientEntry("block", () -> Blocks.f_50069_.m_5456_(), 64)));

    /**
     * Four entries at 20 each, plus 20 fragments, give a totalCost of 100. A stack matching any
     * one of the four leaves selects this recipe.
     */
    public static final CoreChargerRecipe NATURE = new CoreChargerRecipe(
            "nature_core",
            ModItems.BASIC_CORE,
            20,
            () -> new ItemStack(ModItems.NATURE_CORE.get()),
            List.of(
                    new CoreChargerRecipe.IngredientEntry("oak_leaves", () -> Blocks.f_50050_.m_5456_(), 20),
                    new CoreChargerRecipe.IngredientEntry("spruce_leaves", () -> Blocks.f_50051_.m_5456_(), 20),
                    new CoreChargerRecipe.IngredientEntry("jungle_leaves", () -> Blocks.f_50053_.m_5456_(), 20),
                    new CoreChargerRecipe.IngredientEntry("acacia_leaves", () -> Blocks.f_50054_.m_5456_(), 20)));

    /**
     * Four entries at 10 each, plus 20 fragments, give a totalCost of 60.
     */
    public static final CoreChargerRecipe WOOD = new CoreChargerRecipe(
            "wood_core",
            ModItems.BASIC_CORE,
            20,
            () -> new ItemStack(ModItems.WOOD_CORE.get()),
            List.of(
                    new CoreChargerRecipe.IngredientEntry("oak_sapling", () -> Blocks.f_50746_.m_5456_(), 10),
                    new CoreChargerRecipe.IngredientEntry("spruce_sapling", () -> Blocks.f_50747_.m_5456_(), 10),
                    new CoreChargerRecipe.IngredientEntry("jungle_sapling", () -> Blocks.f_50749_.m_5456_(), 10),
                    new CoreChargerRecipe.IngredientEntry("acacia_sapling", () -> Blocks.f_50750_.m_5456_(), 10)));

    private static final List<CoreChargerRecipe> BUILTIN = List.of(DIRT, STONE, NATURE, WOOD);
    /**
     * Starts empty, so until the first reload only the built-ins exist. setLoaded replaces the
     * whole list; it never appends.
     */
    private static List<CoreChargerRecipe> loaded = List.of();

    private ModCoreChargerRecipes() {
    }

    /**
     * A new list is built on every call, so changing the result does not affect the stored
     * recipes.
     */
    public static List<CoreChargerRecipe> all() {
        List<CoreChargerRecipe> all = new ArrayList<>(BUILTIN);
        all.addAll(loaded);
        return all;
    }

    public static void setLoaded(List<CoreChargerRecipe> recipes) {
        // List.copyOf takes an unmodifiable snapshot that later changes to the caller's list
        // cannot reach. It throws on null elements.
        loaded = List.copyOf(recipes);
    }

    /**
     * When ids are duplicated, only the first recipe in all() order can be returned; the rest are
     * unreachable here.
     */
    @Nullable
    public static CoreChargerRecipe getById(String id) {
        for (CoreChargerRecipe recipe : all()) {
            if (recipe.id().equals(id)) {
                return recipe;
            }
        }
        return null;
    }

    /**
     * Returns the first recipe in which any ingredient matches the stack. For example, a stack
     * that DIRT accepts always returns DIRT, even if a loaded recipe also accepts it. Returns null
     * when no recipe accepts the stack.
     */
    @Nullable
    public static CoreChargerRecipe getByInput(ItemStack stack) {
        for (CoreChargerRecipe recipe : all()) {
            if (recipe.accepts(stack)) {
                return recipe;
            }
        }
        return null;
    }
}
