// Stand-in for net.minecraft.world.entity.LivingEntity: only what Atomix uses.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// An entity that holds items in its two hands.
public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid, float width, float height) {
        super(level, uuid, width, height);
    }

    // getItemInHand
    public abstract ItemStack m_21120_(InteractionHand hand);

    public abstract void setItemInHand(InteractionHand hand, ItemStack stack);

    public ItemStack getMainHandItem() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return m_21120_(InteractionHand.OFF_HAND);
    }
}
