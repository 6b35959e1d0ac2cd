// Stand-in for net.minecraft.world.item.context.UseOnContext: only what Atomix uses.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class UseOnContext {
    @Nullable
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hitResult);
    }

    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.itemStack = itemStack;
        this.level = level;
    }

    protected final BlockHitResult m_43718_() {
        return hitResult;
    }

    // getClickedPos
    public BlockPos m_8083_() {
        return hitResult.m_82425_();
    }

    // getItemInHand
    public ItemStack m_43722_() {
        return itemStack;
    }

    // getPlayer
    @Nullable
    public Player m_43723_() {
        return player;
    }

    // getHand
    public InteractionHand m_43724_() {
        return hand;
    }

    // getLevel
    public Level m_43725_() {
        return level;
    }

    // getHorizontalDirection: where the player looks, NORTH without a player
    public Direction m_8125_() {
        return player == null ? Direction.NORTH : horizontalFromYaw(player.m_146908_());
    }

    // Yaw 0 looks south, 90 west, 180 north, 270 east.
    static Direction horizontalFromYaw(float yaw) {
        int quarter = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return switch (quarter) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }
}
