/*
 * Describes a core charger recipe: a base core, a fragment cost and a list of ingredient entries,
 * producing a result stack. Each entry matches either one exact item or any member of an item tag.
 */
package hu.renvetra.recipe;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public record CoreChargerRecipe(
        String id,
        Supplier<Item> baseCore,
        int fragmentCost,
        Supplier<ItemStack> result,
        List<IngredientEntry> ingredients) {
    /**
     * Returns true as soon as any ingredient matches. An empty ingredient list accepts nothing.
     */
    public boolean accepts(ItemStack stack) {
        for (IngredientEntry ingredient : ingredients) {
            if (ingredient.matches(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: 20 fragments plus four entries costing 20 each gives 100. The sum uses plain int
     * arithmetic.
     */
    public int totalCost() {
        int total = fragmentCost;
        for (IngredientEntry ingredient : ingredients) {
            total += ingredient.cost();
        }
        return total;
    }

    public record IngredientEntry(String key, Supplier<Item> item, int cost, @Nullable TagKey<Item> tag) {
        /**
         * Builds an entry with no tag, so matches compares against the item.
         */
        public IngredientEntry(String key, Supplier<Item> item, int cost) {
            this(key, item, cost, null);
        }

        public boolean matches(ItemStack stack) {
            // With no tag, the stack is tested against item; with a tag, item is not used for
            // matching and only feeds displayStack.
            return tag == null ? stack.m_150930_(item.get()) : stack.m_204117_(tag);
        }

        public ItemStack displayStack() {
            return new ItemStack(item.get());
        }

        @Nullable
        public TagKey<Item> tag() {
            return tag;
        }
    }
}
