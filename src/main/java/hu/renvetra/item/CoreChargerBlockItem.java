/*
 * Block item for the core charger. It adds four fixed gray tooltip lines describing use, input,
 * energy and output, and it supplies the client with a custom item renderer.
 */
package hu.renvetra.item;

import hu.renvetra.client.renderer.CoreChargerItemRenderer;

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

public class CoreChargerBlockItem extends BlockItem {
	public CoreChargerBlockItem(Block block, Properties properties) {
		super(block, properties);
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		// Every line is a fixed translation key with no arguments, appended after the base tooltip
		// in this order.
		super.m_7373_(stack, level, tooltip, flag);
		tooltip.add(Component.m_237115_("tooltip.atomix.core_charger.use").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.atomix.core_charger.input").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.atomix.core_charger.energy").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237115_("tooltip.atomix.core_charger.output").m_130940_(ChatFormatting.GRAY));
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		// The renderer is made on the first getCustomRenderer call and reused after that. Until
		// the client asks for it, no renderer object exists.
		consumer.accept(new IClientItemExtensions() {
			private CoreChargerItemRenderer renderer;

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				if (renderer == null) {
					renderer = new CoreChargerItemRenderer();
				}
				return renderer;
			}
		});
	}
}
