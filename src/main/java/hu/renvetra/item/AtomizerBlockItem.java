/*
 * Gives the atomizer's block item a client extension whose custom item renderer is an
 * AtomizerItemRenderer; the anonymous extension handed to the consumer owns that renderer.
 */
package hu.renvetra.item;

import hu.renvetra.client.renderer.AtomizerItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class AtomizerBlockItem extends BlockItem {
	public AtomizerBlockItem(Block block, Properties properties) {
		super(block, properties);
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		// One extension object is passed per call, and its renderer field lives as long as that
		// object.
		consumer.accept(new IClientItemExtensions() {
			private AtomizerItemRenderer renderer;

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				// Built on the first request, then the same instance is returned.
				if (renderer == null) {
					renderer = new AtomizerItemRenderer();
				}
				return renderer;
			}
		});
	}
}
