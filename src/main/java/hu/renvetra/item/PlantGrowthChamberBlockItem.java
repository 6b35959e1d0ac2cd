/*
 * Block item for the plant growth chamber. It appends four fixed gray tooltip lines covering use,
 * input, energy and output, and it gives the client a custom item renderer.
 */
package hu.renvetra.item;

import hu.renvetra.client.renderer.PlantGrowthChamberItemRenderer;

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

public class PlantGrowthChamberBlockItem extends BlockItem {
	public PlantGrowthChamberBlockItem(Block block, Properties properties) {
		super(block, properties);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		// The lines are plain translation keys with no arguments, added in this order after
		// whatever the base BlockItem tooltip contributes.
		super.m_7373_(stack, level, tooltip, flag);
		tooltip.add(Component.m_237115_("tooltip.atomix.plant_growth_chamber.use").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.atomix.plant_growth_chamber.input").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.atomix.plant_growth_chamber.energy").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.atomix.plant_growth_chamber.output").m_130940_(ChatFormatting.GRAY));
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		// The renderer field starts null and is filled on the first getCustomRenderer call. Later
		// calls return that same instance instead of making a new one.
		consumer.accept(new IClientItemExtensions() {
			private PlantGrowthChamberItemRenderer renderer;

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				if (renderer == null) {
					renderer = new PlantGrowthChamberItemRenderer();
				}
				return renderer;
			}
		});
	}
}
