// Stand-in for net.minecraft.world.entity.item.ItemEntity: only what Atomix uses.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// An item stack lying in the world, as dropped by a broken block or a spilled container.
public class ItemEntity extends Entity {
    // Item entities get ids in the order they are made, so runs repeat.
    private static long created;

    private ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(level, x, y, z, item, 0.0D, 0.0D, 0.0D);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item, double xSpeed, double ySpeed, double zSpeed) {
        super(level, new UUID(0L, ++created), 0.25F, 0.25F);
        setPos(x, y, z);
        m_20334_(xSpeed, ySpeed, zSpeed);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }
}
