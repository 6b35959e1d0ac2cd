/*
 * Places its block like a plain BlockItem; it adds no behaviour of its own.
 */
package hu.renvetra.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public class CrystalResonatorBlockItem extends BlockItem {
	public CrystalResonatorBlockItem(Block block, Properties properties) {
		super(block, properties);
	}
}
