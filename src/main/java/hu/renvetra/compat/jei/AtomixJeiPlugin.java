/*
 * Connects the mod's two machine recipe kinds to JEI. It defines one recipe type per kind and
 * registers a display category for each. It fills each type with the lists from
 * ModCoreChargerRecipes and ModAtomizerRecipes, and ties each machine item to its type as a
 * catalyst. The categories return these same constants from getRecipeType, so the type passed to
 * addRecipes here and the type a category reports must be the same object for the recipes to be
 * shown under it.
 */
package hu.renvetra.compat.jei;

import hu.renvetra.recipe.AtomizerRecipe;
import hu.renvetra.recipe.CoreChargerRecipe;
import hu.renvetra.recipe.ModAtomizerRecipes;
import hu.renvetra.recipe.ModCoreChargerRecipes;
import hu.renvetra.registry.ModItems;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public final class AtomixJeiPlugin implements IModPlugin {
    private static final ResourceLocation PLUGIN_UID = new ResourceLocation("atomix", "jei_plugin");

    /**
     * Shared with the category classes; the class argument fixes which recipe objects this type
     * accepts in registerRecipes.
     */
    public static final RecipeType<CoreChargerRecipe> CORE_CHARGING =
            RecipeType.create("atomix", "core_charging", CoreChargerRecipe.class);
    public static final RecipeType<AtomizerRecipe> ATOMIZING =
            RecipeType.create("atomix", "atomizing", AtomizerRecipe.class);

    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new CoreChargerRecipeCategory(registration.getJeiHelpers().getGuiHelper()),
                new AtomizerRecipeCategory(registration.getJeiHelpers().getGuiHelper())
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        registration.addRecipes(CORE_CHARGING, ModCoreChargerRecipes.all());
        registration.addRecipes(ATOMIZING, ModAtomizerRecipes.all());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // A catalyst links the machine's item to this recipe type, so that item leads to the
        // type's recipe page in JEI.
        registration.addRecipeCatalyst(new ItemStack(ModItems.CORE_CHARGER.get()), CORE_CHARGING);
        registration.addRecipeCatalyst(new ItemStack(ModItems.ATOMIZER.get()), ATOMIZING);
    }
}
