// Stand-in for net.minecraft.world.Containers: only what Atomix uses.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Containers {
    // dropContents at a block position
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        dropContents(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container);
    }

    private static void dropContents(Level level, double x, double y, double z, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            m_18992_(level, x, y, z, container.m_8020_(i));
        }
    }

    // dropItemStack: the stack leaves in random pieces of 10 to 30 items as item entities
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        RandomSource random = level.f_46441_;
        double px = Math.floor(x) + random.m_188500_() * 0.75 + 0.125;
        double py = Math.floor(y) + random.m_188500_() * 0.75;
        double pz = Math.floor(z) + random.m_188500_() * 0.75 + 0.125;
        while (!stack.m_41619_()) {
            ItemStack piece = stack.m_41620_(random.m_188503_(21) + 10);
            level.m_7967_(new ItemEntity(level, px, py, pz, piece));
        }
    }

    /** Drops a stack from the player's chest height (as a player throws an item). */
    public static void dropAtPlayer(Player player, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }
        Level level = player.m_9236_();
        Vec3 at = player.m_20182_();
        level.m_7967_(new ItemEntity(level, at.f_82479_, at.f_82480_ + 1.32, at.f_82481_, stack));
    }
}
