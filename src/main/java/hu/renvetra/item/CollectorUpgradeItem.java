package hu.renvetra.item;

import net.minecraft.world.item.Item;

/**
 * Placed in a machine's upgrade slot 0, it lets the machine be linked to a collector.
 */
public class CollectorUpgradeItem extends Item {
	public CollectorUpgradeItem(Properties properties) {
		super(properties);
	}
}
