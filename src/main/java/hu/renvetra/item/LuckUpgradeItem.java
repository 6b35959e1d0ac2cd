/*
 * Upgrade item with a level that sets, through fixed tables, both the chance of bonus main output
 * and how many extra items a successful roll gives. The static helpers take any stack, and
 * anything that is not a luck upgrade counts as level 0.
 */
package hu.renvetra.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class LuckUpgradeItem extends Item {
	/**
	 * Each of the three tables is indexed by level, from 0 to 3. Levels above 3 use the last entry
	 * when read through the helpers.
	 */
	private static final float[] BONUS_MAIN_OUTPUT_CHANCES = { 0.0F, 0.25F, 0.50F, 0.70F };
	private static final int[] BONUS_MIN_COUNTS = { 0, 1, 2, 3 };
	private static final int[] BONUS_MAX_COUNTS = { 0, 2, 4, 5 };
	private final int level;

	public LuckUpgradeItem(Properties properties, int level) {
		super(properties);
		this.level = level;
	}

	public int getLevel() {
		return this.level;
	}

	public static boolean isLuckUpgrade(ItemStack stack) {
		return stack.m_41720_() instanceof LuckUpgradeItem;
	}

	public static int getLuckLevel(ItemStack stack) {
		// Negative levels are clamped to 0.
		return stack.m_41720_() instanceof LuckUpgradeItem luckUpgradeItem ? Math.max(0, luckUpgradeItem.getLevel()) : 0;
	}

	public static float getBonusMainOutputChance(ItemStack stack) {
		int level = getLuckLevel(stack);

		if (level <= 0) {
			return 0.0F;
		}

		return BONUS_MAIN_OUTPUT_CHANCES[Math.min(level, BONUS_MAIN_OUTPUT_CHANCES.length - 1)];
	}

	public static int rollBonusMainOutputCount(ItemStack stack, RandomSource random) {
		// Level 2 gives a chance of 0.50, so a float draw of 0.50 or more returns 0. At level 0
		// the chance is 0, so every draw returns 0.
		if (random.m_188501_() >= getBonusMainOutputChance(stack)) {
			return 0;
		}

		int level = Math.min(getLuckLevel(stack), BONUS_MIN_COUNTS.length - 1);
		int min = BONUS_MIN_COUNTS[level];
		int max = BONUS_MAX_COUNTS[level];

		// This guard returns 0 when a level's minimum is 0, as it is for level 0.
		if (min <= 0 || max < min) {
			return 0;
		}

		// For level 2, min is 2 and max is 4, so the bound passed to m_188503_ is 3 and 2 is added
		// to the draw.
		return random.m_188503_(max - min + 1) + min;
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(stack, level, tooltip, flag);
		tooltip.add(Component.m_237110_("tooltip.atomix.luck_upgrade.level", this.level).m_130940_(ChatFormatting.GRAY));
		// The second line shows this item's level together with the min and max bonus counts for
		// that level.
		tooltip.add(Component.m_237110_("tooltip.atomix.luck_upgrade.luck", this.level, BONUS_MIN_COUNTS[this.level], BONUS_MAX_COUNTS[this.level])
			.m_130940_(ChatFormatting.GOLD));
	}
}
