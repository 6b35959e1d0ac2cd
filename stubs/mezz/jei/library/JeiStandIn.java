// Stand-in for JEI's own running (not its API): finds the mods' @JeiPlugin classes, runs their registration,
// then lays out and draws every recipe, keeping all of it so a run can print it.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

public final class JeiStandIn {
    private static final String PLUGIN_DESCRIPTOR = "L" + JeiPlugin.class.getName().replace('.', '/') + ";";
    private static final ResourceLocation SLOT_TEXTURE = new ResourceLocation("jei", "textures/gui/slot.png");

    /** One slot as its category placed it: role, item position, and the stacks it shows with their counts. */
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) implements IRecipeSlotBuilder {
        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            stacks.add(stack.m_41777_());
            return this;
        }
    }

    /** One recipe: its slots, and everything drawn for it (background, the category's draw, then the slots' items). */
    public record Recipe(Object recipe, List<Slot> slots, List<GuiGraphics.Drawn> drawn) implements IRecipeSlotsView {
    }

    /** One recipe tab with what was registered for it. */
    public record Tab(IRecipeCategory<?> category, String title, IDrawable background, List<GuiGraphics.Drawn> icon,
            List<ItemStack> catalysts, List<Recipe> recipes) {
    }

    private final List<IModPlugin> plugins = new ArrayList<>();
    private final Map<RecipeType<?>, Tab> tabs = new LinkedHashMap<>();

    private JeiStandIn() {
    }

    /** What JEI does once the client has started: plugins, their registration, then every recipe laid out and drawn. */
    public static JeiStandIn start() {
        if (Minecraft.m_91087_() == null) {
            throw new IllegalStateException("JEI runs on the client: start the client first");
        }
        JeiStandIn jei = new JeiStandIn();
        for (ModLoader.LoadedMod mod : ModLoader.mods()) {
            for (Class<?> type : ModLoader.scan(mod.root(), PLUGIN_DESCRIPTOR)) {
                if (!type.isAnnotationPresent(JeiPlugin.class) || !IModPlugin.class.isAssignableFrom(type)) {
                    continue;
                }
                try {
                    jei.plugins.add((IModPlugin) type.getConstructor().newInstance());
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("JEI plugin " + type.getName() + " failed to construct", exception);
                }
            }
        }
        Registrations registrations = new Registrations();
        jei.plugins.forEach(plugin -> plugin.registerCategories(registrations));
        jei.plugins.forEach(plugin -> plugin.registerRecipes(registrations));
        jei.plugins.forEach(plugin -> plugin.registerRecipeCatalysts(registrations));
        for (RecipeType<?> type : registrations.recipes.keySet()) {
            requireCategory(registrations, type);
        }
        for (RecipeType<?> type : registrations.catalysts.keySet()) {
            requireCategory(registrations, type);
        }
        for (IRecipeCategory<?> category : registrations.categories.values()) {
            RecipeType<?> type = category.getRecipeType();
            GuiGraphics icon = new GuiGraphics();
            if (category.getIcon() != null) {
                category.getIcon().draw(icon, 0, 0);
            }
            List<Recipe> recipes = new ArrayList<>();
            for (Object recipe : registrations.recipes.getOrDefault(type, List.of())) {
                recipes.add(layOutAndDraw(category, recipe));
            }
            jei.tabs.put(type, new Tab(category, category.getTitle().getString(), category.getBackground(),
                    icon.drawn(), registrations.catalysts.getOrDefault(type, List.of()), recipes));
        }
        return jei;
    }

    private static void requireCategory(Registrations registrations, RecipeType<?> type) {
        if (!registrations.categories.containsKey(type)) {
            throw new IllegalStateException("No recipe category for recipe type " + type);
        }
    }

    /**
     * Every recipe is laid out and drawn here, at start. JEI itself builds a recipe's layout only
     * when that recipe is shown.
     */
    private static <T> Recipe layOutAndDraw(IRecipeCategory<T> category, Object registered) {
        // The recipe class of the type is what JEI checks a recipe against before the category sees it.
        T recipe = category.getRecipeType().recipeClass().cast(registered);
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return slot;
        };
        category.setRecipe(builder, recipe, new IFocusGroup() {
        });
        GuiGraphics graphics = new GuiGraphics();
        Recipe laidOut = new Recipe(recipe, List.copyOf(slots), graphics.drawn());
        category.getBackground().draw(graphics, 0, 0);
        // The mouse is away from the recipe.
        category.draw(recipe, laidOut, graphics, -1, -1);
        for (Slot slot : slots) {
            if (!slot.stacks().isEmpty()) {
                // Only a slot's first stack is drawn, and only once, whereas JEI cycles a slot
                // through its stacks as time passes.
                graphics.m_280480_(slot.stacks().get(0), slot.x(), slot.y());
            }
        }
        return laidOut;
    }

    public List<IModPlugin> plugins() {
        return plugins;
    }

    public Map<RecipeType<?>, Tab> tabs() {
        return tabs;
    }

    public Tab tab(RecipeType<?> type) {
        return tabs.get(type);
    }

    /** What the plugins are given in the three registration steps; it keeps all of it. */
    private static final class Registrations implements IRecipeCategoryRegistration, IRecipeRegistration,
            IRecipeCatalystRegistration, IJeiHelpers {
        private final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
        private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
        private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

        @Override
        public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
            for (IRecipeCategory<?> category : recipeCategories) {
                if (categories.putIfAbsent(category.getRecipeType(), category) != null) {
                    throw new IllegalArgumentException("Two categories for recipe type " + category.getRecipeType());
                }
            }
        }

        @Override
        public IJeiHelpers getJeiHelpers() {
            return this;
        }

        @Override
        public IGuiHelper getGuiHelper() {
            return GUI_HELPER;
        }

        @Override
        public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
            recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(added);
        }

        @Override
        public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
            for (RecipeType<?> type : recipeTypes) {
                catalysts.computeIfAbsent(type, key -> new ArrayList<>()).add(ingredient.m_41777_());
            }
        }
    }

    private record Blank(int width, int height) implements IDrawableStatic {
        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
        }

        @Override
        public String toString() {
            return "blank " + width + "x" + height;
        }
    }

    private record Texture(ResourceLocation texture, int u, int v, int width, int height) implements IDrawableStatic {
        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            guiGraphics.m_280163_(texture, xOffset, yOffset, u, v, width, height, width, height);
        }
    }

    private record Item(ItemStack stack) implements IDrawable {
        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            guiGraphics.m_280480_(stack, xOffset, yOffset);
        }
    }

    private static final IGuiHelper GUI_HELPER = new IGuiHelper() {
        @Override
        public IDrawableStatic createBlankDrawable(int width, int height) {
            return new Blank(width, height);
        }

        @Override
        public IDrawableStatic getSlotDrawable() {
            return new Texture(SLOT_TEXTURE, 0, 0, 18, 18);
        }

        @Override
        public IDrawable createDrawableItemStack(ItemStack stack) {
            return new Item(stack.m_41777_());
        }
    };
}
