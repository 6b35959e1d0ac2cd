/*
 * Defines an upgrade item that carries a fixed level and a craft-time reduction percent. Static
 * helpers read those values from any stack, giving 0 when the stack's item is not a
 * SpeedUpgradeItem, and apply them to a machine's tick count and energy cost.
 */
package hu.renvetra.item;

import hu.renvetra.config.AtomixConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class SpeedUpgradeItem extends Item {
    private final int level;
    /**
     * Raw configured value. Only the static stack getter clamps it; the instance getter and the
     * tooltip show it as given.
     */
    private final int craftTimeReductionPercent;

    public SpeedUpgradeItem(Properties properties, int level, int craftTimeReductionPercent) {
        super(properties);
        this.level = level;
        this.craftTimeReductionPercent = craftTimeReductionPercent;
    }

    public int getLevel() {
        return level;
    }

    public int getCraftTimeReductionPercent() {
        return craftTimeReductionPercent;
    }

    public static boolean isSpeedUpgrade(ItemStack stack) {
        return stack.m_41720_() instanceof SpeedUpgradeItem;
    }

    /**
     * Clamped to 0..95, so applyToTime always keeps at least 5% of the time. A stack holding no
     * upgrade yields 0, meaning no reduction.
     */
    public static int getCraftTimeReductionPercent(ItemStack stack) {
        if (stack.m_41720_() instanceof SpeedUpgradeItem speedUpgradeItem) {
            return Math.max(0, Math.min(95, speedUpgradeItem.getCraftTimeReductionPercent()));
        }
        return 0;
    }

    public static int getLevel(ItemStack stack) {
        if (stack.m_41720_() instanceof SpeedUpgradeItem speedUpgradeItem) {
            return speedUpgradeItem.getLevel();
        }
        return 0;
    }

    /**
     * Integer ceiling division. For example, 200 ticks at 30% gives (200*70+99)/100 = 14099/100 =
     * 140, and 7 ticks at 95% gives (35+99)/100 = 1.
     */
    public static int applyToTime(int ticks, ItemStack stack) {
        int reductionPercent = getCraftTimeReductionPercent(stack);
        // Rounds up, never below one tick
        return Math.max(1, (ticks * (100 - reductionPercent) + 99) / 100);
    }

    /**
     * The product is computed in long and capped at Integer.MAX_VALUE. A stack holding no upgrade
     * passes level 0 to the config multiplier.
     */
    public static int applyToEnergy(int energy, ItemStack stack) {
        long multiplied = (long) energy * AtomixConfig.speedUpgradeEnergyMultiplier(getLevel(stack));
        return multiplied > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) multiplied;
    }

    /**
     * Adds two lines below the base tooltip: this item's level in gray and its unclamped reduction
     * percent in aqua.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237110_("tooltip.atomix.speed_upgrade.level", this.level).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.atomix.speed_upgrade.craft_time", craftTimeReductionPercent).m_130940_(ChatFormatting.AQUA));
    }
}
