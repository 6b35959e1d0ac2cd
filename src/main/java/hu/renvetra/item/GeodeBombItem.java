/*
 * Block item for the geode bomb that only adds tooltip lines. One of those lines shows the budding
 * block radius from AtomixConfig, read each time the tooltip is built.
 */
package hu.renvetra.item;

import hu.renvetra.config.AtomixConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class GeodeBombItem extends BlockItem {
	public GeodeBombItem(Block block, Properties properties) {
		super(block, properties);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(stack, level, tooltip, flag);
		// The four gray lines follow the base tooltip in this order: arm, effect, safe distance
		// and modifier.
		tooltip.add(Component.m_237115_("tooltip.atomix.geode_bomb.arm").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.atomix.geode_bomb.effect").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237110_("tooltip.atomix.geode_bomb.safe_distance", AtomixConfig.geodeBombBuddingBlockRadius())
			.m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.atomix.geode_bomb.modifier").m_130940_(ChatFormatting.GRAY));
	}
}
