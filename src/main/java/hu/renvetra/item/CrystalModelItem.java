/*
 * Item for a crystal core whose charge progress is kept in the stack's tag. The tag holds a recipe
 * id, a fragment count, a block count and a nested compound of ingredient key to amount. Static
 * getters and setters read and write these entries. The tooltip adds a tier line and an optional
 * addon line, then shows progress. When the stored recipe id resolves through
 * ModCoreChargerRecipes, each amount is shown against that recipe's costs. Otherwise the raw
 * counts are shown against fixed totals, along with any item ingredients stored under generic
 * keys.
 */
package hu.renvetra.item;

import hu.renvetra.client.renderer.CrystalModelItemRenderer;
import hu.renvetra.recipe.CoreChargerRecipe;
import hu.renvetra.recipe.ModCoreChargerRecipes;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class CrystalModelItem extends Item {
	public static final String CHARGE_RECIPE_TAG = "atomix_charge_recipe";
	public static final String CHARGE_FRAGMENTS_TAG = "atomix_charge_fragments";
	public static final String CHARGE_BLOCKS_TAG = "atomix_charge_blocks";
	public static final String CHARGE_INGREDIENTS_TAG = "atomix_charge_ingredients";
	private final ChatFormatting nameColor;
	/**
	 * A tier of 0 or less adds no tier line; a null tierColor makes that line white.
	 */
	private final int tier;
	private final ChatFormatting tierColor;
	@Nullable
	private final String addonModName;

	/**
	 * The shorter constructors pass null colors, tier 0 and no addon name to the full one.
	 */
	public CrystalModelItem(Properties properties) {
		this(properties, null, 0, null, null);
	}

	public CrystalModelItem(Properties properties, @Nullable ChatFormatting nameColor) {
		this(properties, nameColor, 0, null, null);
	}

	public CrystalModelItem(Properties properties, @Nullable ChatFormatting nameColor, int tier, @Nullable ChatFormatting tierColor) {
		this(properties, nameColor, tier, tierColor, null);
	}

	public CrystalModelItem(Properties properties, @Nullable ChatFormatting nameColor, int tier, @Nullable ChatFormatting tierColor,
		@Nullable String addonModName) {
		super(properties);
		this.nameColor = nameColor;
		this.tier = tier;
		this.tierColor = tierColor;
		this.addonModName = addonModName;
	}

	@Override
	public Component m_7626_(ItemStack stack) {
		Component name = super.m_7626_(stack);
		return this.nameColor == null ? name : name.m_6881_().m_130940_(this.nameColor);
	}

	public static int getChargedFragments(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		return tag == null ? 0 : tag.m_128451_(CHARGE_FRAGMENTS_TAG);
	}

	/**
	 * Stacks without a CHARGE_BLOCKS_TAG entry fall back to the "block" ingredient amount. For
	 * example, a tag holding only ingredients {block: 12} reports 12 here.
	 */
	public static int getChargedBlocks(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();

		if (tag == null) {
			return 0;
		}

		if (tag.m_128441_(CHARGE_BLOCKS_TAG)) {
			return tag.m_128451_(CHARGE_BLOCKS_TAG);
		}

		return getChargedIngredient(stack, "block");
	}

	/**
	 * A stack with no tag gives the empty string instead of a recipe id.
	 */
	public static String getChargeRecipe(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		return tag == null ? "" : tag.m_128461_(CHARGE_RECIPE_TAG);
	}

	public static void setChargeRecipe(ItemStack stack, String recipeId) {
		stack.m_41784_().m_128359_(CHARGE_RECIPE_TAG, recipeId);
	}

	public static void setChargedFragments(ItemStack stack, int amount) {
		stack.m_41784_().m_128405_(CHARGE_FRAGMENTS_TAG, amount);
	}

	public static void setChargedBlocks(ItemStack stack, int amount) {
		stack.m_41784_().m_128405_(CHARGE_BLOCKS_TAG, amount);
	}

	public static int getChargedIngredient(ItemStack stack, String key) {
		CompoundTag tag = stack.m_41783_();

		if (tag == null || !tag.m_128441_(CHARGE_INGREDIENTS_TAG)) {
			return 0;
		}

		return tag.m_128469_(CHARGE_INGREDIENTS_TAG).m_128451_(key);
	}

	public static void setChargedIngredient(ItemStack stack, String key, int amount) {
		// The compound is put back under CHARGE_INGREDIENTS_TAG so that one created on first use
		// also ends up on the stack.
		CompoundTag ingredients = stack.m_41784_().m_128469_(CHARGE_INGREDIENTS_TAG);
		ingredients.m_128405_(key, amount);
		stack.m_41784_().m_128365_(CHARGE_INGREDIENTS_TAG, ingredients);
	}

	public static boolean hasChargeProgress(ItemStack stack) {
		CompoundTag tag = stack.m_41783_();
		// Because && binds tighter than ||, the ingredients check counts as one term. Progress
		// therefore means fragments > 0, blocks > 0, or an ingredients compound that is present
		// and passes the m_128456_ test negated.
		return tag != null && (tag.m_128451_(CHARGE_FRAGMENTS_TAG) > 0 || tag.m_128451_(CHARGE_BLOCKS_TAG) > 0 || tag.m_128441_(CHARGE_INGREDIENTS_TAG) && !tag.m_128469_(CHARGE_INGREDIENTS_TAG).m_128456_());
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(stack, level, tooltip, flag);

		if (this.tier > 0) {
			ChatFormatting color = this.tierColor == null ? ChatFormatting.WHITE : this.tierColor;
			tooltip.add(Component.m_237110_("tooltip.atomix.core.tier", this.tier).m_130940_(color));
		}

		this.addAddonTooltip(tooltip);

		CompoundTag tag = stack.m_41783_();
		// Here too && binds first. The method returns when there is no tag, or when there is
		// neither a recipe id nor any progress. A tag holding only fragments = 5 goes on.
		if (tag == null || !tag.m_128441_(CHARGE_RECIPE_TAG) && !hasChargeProgress(stack)) {
			return;
		}

		CoreChargerRecipe recipe = ModCoreChargerRecipes.getById(getChargeRecipe(stack));

		// If the id does not resolve, counts are shown against fixed totals of 20 fragments and 64
		// blocks. The blocks line is added only when that count is above 0.
		if (recipe == null) {
			tooltip.add(Component.m_237110_("tooltip.atomix.core.charge_fragments", getChargedFragments(stack), 20)
				.m_130940_(ChatFormatting.AQUA));

			int chargedBlocks = getChargedBlocks(stack);

			if (chargedBlocks > 0) {
				tooltip.add(Component.m_237110_("tooltip.atomix.core.charge_blocks", chargedBlocks, 64)
					.m_130940_(ChatFormatting.AQUA));
			}

			addUnassignedIngredientTooltips(stack, tooltip);
			return;
		}

		// The shown amount is capped at the cost. With 25 fragments charged and a cost of 20, the
		// line reads 20/20.
		tooltip.add(Component.m_237110_("tooltip.atomix.core.charge_fragments", Math.min(recipe.fragmentCost(), getChargedFragments(stack)), recipe.fragmentCost())
			.m_130940_(ChatFormatting.AQUA));

		for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
			addIngredientTooltip(stack, tooltip, ingredient);
		}
	}

	private void addAddonTooltip(List<Component> tooltip) {
		if (this.addonModName == null) {
			return;
		}

		if (Screen.m_96638_()) {
			tooltip.add(Component.m_237110_("tooltip.atomix.addon_core", this.addonModName)
				.m_130940_(ChatFormatting.GRAY));
		} else {
			tooltip.add(Component.m_237115_("tooltip.atomix.hold_shift")
				.m_130940_(ChatFormatting.DARK_GRAY));
		}
	}

	/**
	 * Each ingredient line is labelled with the display stack's name, and the charged amount is
	 * capped at the ingredient's cost, as the fragment line is.
	 */
	private static void addIngredientTooltip(ItemStack stack, List<Component> tooltip, CoreChargerRecipe.IngredientEntry ingredient) {
		int amount = getChargedIngredient(stack, ingredient.key());
		ItemStack displayStack = ingredient.displayStack();

		tooltip.add(Component.m_237113_(displayStack.m_41786_().getString() + ": " + Math.min(ingredient.cost(), amount) + "/" + ingredient.cost())
			.m_130940_(ChatFormatting.AQUA));
	}

	private static void addUnassignedIngredientTooltips(ItemStack stack, List<Component> tooltip) {
		CompoundTag tag = stack.m_41783_();

		if (tag == null || !tag.m_128441_(CHARGE_INGREDIENTS_TAG)) {
			return;
		}

		CompoundTag ingredients = tag.m_128469_(CHARGE_INGREDIENTS_TAG);

		// Only keys that start with "__item__" and hold an amount above 0 are listed. Other keys
		// such as "block" are skipped, and the amount is shown with no total.
		for (String key : ingredients.m_128431_()) {
			int amount = ingredients.m_128451_(key);

			if (amount <= 0 || !key.startsWith("__item__")) {
				continue;
			}

			ItemStack displayStack = getStackFromGenericIngredientKey(key);

			// Keys whose item id cannot be turned into a stack give the empty stack and add no
			// line.
			if (!displayStack.m_41619_()) {
				tooltip.add(Component.m_237113_(displayStack.m_41786_().getString() + ": " + amount).m_130940_(ChatFormatting.AQUA));
			}
		}
	}

	/**
	 * Turns "__item__minecraft:diamond" into minecraft:diamond by splitting at the ':' after the
	 * prefix, or at the first underscore in a key saved before ids kept their ':'. An empty
	 * namespace or an empty path gives the empty stack.
	 */
	private static ItemStack getStackFromGenericIngredientKey(String genericKey) {
		String id = genericKey.substring("__item__".length());
		// In the older underscore form only the first underscore splits the id. For example,
		// "minecraft_oak_log" becomes namespace minecraft and path oak_log.
		int separator = id.contains(":") ? id.indexOf(':') : id.indexOf('_');

		if (separator <= 0 || separator >= id.length() - 1) {
			return ItemStack.f_41583_;
		}

		ResourceLocation itemId = new ResourceLocation(id.substring(0, separator), id.substring(separator + 1));
		Item item = ForgeRegistries.ITEMS.getValue(itemId);
		// A null registry result is turned into the empty stack, so callers check for an empty
		// stack and never for null.
		return item == null ? ItemStack.f_41583_ : new ItemStack(item);
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		// The renderer is built on the first getCustomRenderer call and kept for later calls.
		consumer.accept(new IClientItemExtensions() {
			private CrystalModelItemRenderer renderer;

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				if (renderer == null) {
					renderer = new CrystalModelItemRenderer();
				}
				return renderer;
			}
		});
	}
}
