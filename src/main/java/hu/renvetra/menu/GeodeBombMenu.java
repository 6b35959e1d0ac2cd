/*
 * Builds the container menu for a geode bomb block entity: one single-item slot backed by the
 * block entity's item handler, then the 27 main player-inventory slots and the 9 hotbar slots. The
 * buffer constructor finds the block entity from the value read out of extraData and then runs the
 * same setup as the direct constructor. Shift-click routing in m_7648_ depends on this slot order:
 * menu index 0 is the machine slot, 1 to 27 the main inventory and 28 to 36 the hotbar.
 */
package hu.renvetra.menu;

import hu.renvetra.block.entity.GeodeBombBlockEntity;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.SlotItemHandler;

public class GeodeBombMenu extends AbstractContainerMenu {
    private final GeodeBombBlockEntity blockEntity;

    public GeodeBombMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // The object found at the position read from extraData is cast to GeodeBombBlockEntity, so
        // a block entity of any other type there fails the cast.
        this(containerId, playerInventory, (GeodeBombBlockEntity) playerInventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()));
    }

    public GeodeBombMenu(int containerId, Inventory playerInventory, GeodeBombBlockEntity blockEntity) {
        super(ModMenuTypes.GEODE_BOMB.get(), containerId);
        this.blockEntity = blockEntity;

        // Menu slot 0 maps to handler slot 0 and accepts only stacks passing isUpgradeItem; both
        // capacity overrides return 1, so it holds at most one item.
        m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 0, 80, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return isUpgradeItem(stack);
            }

            @Override
            public int m_6641_() {
                return 1;
            }

            @Override
            public int m_5866_(ItemStack stack) {
                return 1;
            }
        });

        // The main inventory must be added before the hotbar, because m_7648_ treats indices below
        // 28 as main inventory and 28 to 36 as hotbar.
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack quickMoved = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stackInSlot = slot.m_7993_();
        quickMoved = stackInSlot.m_41777_();

        // Ranges end one past their last index. A stack from the machine slot may go to any of the
        // 36 player slots (1 to 36), with true as the last argument; otherwise an upgrade item
        // goes to slot 0, and other items swap between main inventory and hotbar.
        if (index == 0) {
            if (!this.m_38903_(stackInSlot, 1, 37, true)) {
                return ItemStack.f_41583_;
            }
        } else if (isUpgradeItem(stackInSlot)) {
            if (!this.m_38903_(stackInSlot, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (index < 28) {
            if (!this.m_38903_(stackInSlot, 28, 37, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stackInSlot, 1, 28, false)) {
            return ItemStack.f_41583_;
        }

        // An emptied source slot is set to the empty stack, while a partly moved one is only
        // marked changed.
        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        slot.m_142406_(player, stackInSlot);
        // Returns the copy taken before the move, or the empty stack when nothing could be moved.
        return quickMoved;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is judged against the block entity's own level and position and the GEODE_BOMB
        // block, not against the player's inventory.
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), player, ModBlocks.GEODE_BOMB.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Inventory indices start at 9 because 0 to 8 are the hotbar; e.g. row 1, column 2
                // uses index 20 at x 46, y 96.
                this.m_38897_(new Slot(playerInventory, column + row * 9 + 9, 10 + column * 18, 78 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int column = 0; column < 9; ++column) {
            // Hotbar indices 0 to 8 sit in one row at y 136, below the three inventory rows at y
            // 78, 96 and 114.
            this.m_38897_(new Slot(playerInventory, column, 10 + column * 18, 136));
        }
    }

    /**
     * Only these two fixed items count as upgrades, and slot placement and quick-move routing both
     * use this same test.
     */
    private static boolean isUpgradeItem(ItemStack stack) {
        return stack.m_150930_(Items.f_42791_) || stack.m_150930_(Items.f_42104_);
    }
}
