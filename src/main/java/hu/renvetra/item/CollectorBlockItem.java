/*
 * Block item for the collector. It adds the collector's usage lines to the tooltip and gives the
 * client a custom item renderer. The range line is filled from AtomixConfig each time the tooltip
 * is built, so it follows the current config value.
 */
package hu.renvetra.item;

import hu.renvetra.client.renderer.CollectorItemRenderer;
import hu.renvetra.config.AtomixConfig;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

public class CollectorBlockItem extends BlockItem {
	public CollectorBlockItem(Block block, Properties properties) {
		super(block, properties);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		// The three gray lines are appended after the base tooltip, in the order link, range,
		// output.
		super.m_7373_(stack, level, tooltip, flag);
		tooltip.add(Component.m_237115_("tooltip.atomix.collector.link").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237110_("tooltip.atomix.collector.range", AtomixConfig.collectorRange())
			.m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.atomix.collector.output").m_130940_(ChatFormatting.GRAY));
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		// The renderer is created on the first getCustomRenderer call and the same instance is
		// returned afterwards, so nothing is built until the client asks to draw the item.
		consumer.accept(new IClientItemExtensions() {
			private CollectorItemRenderer renderer;

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				if (renderer == null) {
					renderer = new CollectorItemRenderer();
				}
				return renderer;
			}
		});
	}
}
