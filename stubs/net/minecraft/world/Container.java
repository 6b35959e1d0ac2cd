// Stand-in for net.minecraft.world.Container: only what Atomix uses.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface Container {
    // getContainerSize
    int m_6643_();

    // isEmpty
    boolean m_7983_();

    // getItem
    ItemStack m_8020_(int slot);

    // removeItem
    ItemStack m_7407_(int slot, int amount);

    // removeItemNoUpdate
    ItemStack m_8016_(int slot);

    // setItem
    void m_6836_(int slot, ItemStack stack);

    // getMaxStackSize
    default int m_6893_() {
        return 64;
    }

    // setChanged
    void m_6596_();

    // stillValid
    boolean m_6542_(Player player);

    // canPlaceItem
    default boolean m_7013_(int slot, ItemStack stack) {
        return true;
    }

    // clearContent
    void m_6211_();

    // stillValidBlockEntity: the block entity is still in its level and the player within 8 blocks
    static boolean m_272074_(BlockEntity blockEntity, Player player) {
        return stillValidBlockEntity(blockEntity, player, 8);
    }

    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player, int maxDistance) {
        Level level = blockEntity.m_58904_();
        BlockPos pos = blockEntity.m_58899_();
        if (level == null || level.m_7702_(pos) != blockEntity) {
            return false;
        }
        return distanceToCenterSqr(player, pos) <= (double) (maxDistance * maxDistance);
    }

    // Squared distance from the player's feet to the block's centre.
    static double distanceToCenterSqr(Player player, BlockPos pos) {
        Vec3 at = player.m_20182_();
        double dx = pos.m_123341_() + 0.5 - at.f_82479_;
        double dy = pos.m_123342_() + 0.5 - at.f_82480_;
        double dz = pos.m_123343_() + 0.5 - at.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}
