/*
 * Builds the upgrade screen of a crystal resonator. It has three single-item slots backed by the
 * block entity's upgrade handler, followed by the player's 27 inventory slots and 9 hotbar slots.
 * The client constructor finds the block entity from a position sent in the open buffer, while the
 * server passes it in directly. Shift-clicks send each upgrade type to its own slot and move other
 * items between inventory and hotbar. A back button reopens the main resonator menu for the same
 * block.
 */
package hu.renvetra.menu;

import hu.renvetra.block.entity.CrystalResonatorBlockEntity;
import hu.renvetra.item.LuckUpgradeItem;
import hu.renvetra.item.SpeedUpgradeItem;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModItems;
import hu.renvetra.registry.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkHooks;

public class CrystalResonatorUpgradeMenu extends AbstractContainerMenu {
    /**
     * Button id that the button handler answers by reopening the main resonator menu.
     */
    public static final int BUTTON_BACK = 0;

    private final CrystalResonatorBlockEntity blockEntity;

    /**
     * Client path: reads a block position from the buffer and looks up the block entity there; the
     * cast assumes that position holds a crystal resonator.
     */
    public CrystalResonatorUpgradeMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(containerId, playerInventory, (CrystalResonatorBlockEntity) playerInventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()));
    }

    public CrystalResonatorUpgradeMenu(int containerId, Inventory playerInventory, CrystalResonatorBlockEntity blockEntity) {
        super(ModMenuTypes.CRYSTAL_RESONATOR_UPGRADES.get(), containerId);
        this.blockEntity = blockEntity;

        // Slot 0 accepts only collector upgrades and holds at most one item. The upgrade slots
        // must be added first, because the quick-move ranges rely on them having menu indices 0 to
        // 2.
        m_38897_(new SlotItemHandler(blockEntity.getUpgradeHandler(), 0, 44, 32) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(ModItems.COLLECTOR_UPGRADE.get());
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        });
        m_38897_(new SlotItemHandler(blockEntity.getUpgradeHandler(), 1, 82, 32) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return SpeedUpgradeItem.isSpeedUpgrade(stack);
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        });
        m_38897_(new SlotItemHandler(blockEntity.getUpgradeHandler(), 2, 120, 32) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return LuckUpgradeItem.isLuckUpgrade(stack);
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        });

        // Adding the inventory before the hotbar gives menu indices 3-29 and 30-38, which the
        // quick-move ranges assume.
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    // Slot layout: 0-2 upgrades, 3-29 player inventory, 30-38 hotbar
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack quickMoved = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        // Copy taken before merging, because merging shrinks the stack in place; the copy is what
        // gets returned.
        quickMoved = stack.m_41777_();

        // Upgrade slots empty into the whole player area, 3 up to 39 exclusive, filling from the
        // hotbar end first.
        if (index < 3) {
            if (!this.m_38903_(stack, 3, 39, true)) {
                return ItemStack.f_41583_;
            }
        } else if (stack.m_150930_(ModItems.COLLECTOR_UPGRADE.get())) {
            if (!this.m_38903_(stack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (SpeedUpgradeItem.isSpeedUpgrade(stack)) {
            if (!this.m_38903_(stack, 1, 2, false)) {
                return ItemStack.f_41583_;
            }
        } else if (LuckUpgradeItem.isLuckUpgrade(stack)) {
            if (!this.m_38903_(stack, 2, 3, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 1, 3, false)) {
            // Other items move between player regions: from index 10 in the main inventory to the
            // hotbar 30-38, and from index 32 in the hotbar back to 3-29.
            if (index < 30) {
                if (!this.m_38903_(stack, 30, 39, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(stack, 3, 30, false)) {
                return ItemStack.f_41583_;
            }
        }

        // A fully moved slot is cleared; otherwise it is marked changed so the remaining count
        // syncs.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        slot.m_142406_(player, stack);
        return quickMoved;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only a server player reopens the main menu; any other case falls through to the default
        // handling.
        if (id == BUTTON_BACK && player instanceof ServerPlayer serverPlayer) {
            // Opens the main menu with the same block entity and its container data, writing the
            // block position into the open buffer.
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((containerId, inventory, ignoredPlayer) -> new CrystalResonatorMenu(containerId, inventory, blockEntity, blockEntity.getContainerData()), Component.m_237115_("block.atomix.crystal_resonator")), buffer -> buffer.m_130064_(blockEntity.m_58899_()));
            return true;
        }
        return super.m_6366_(player, id);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Stays valid only while the block at that position is still a crystal resonator and the
        // player is within reach of it.
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), player, ModBlocks.CRYSTAL_RESONATOR.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Covers player inventory indices 9-35; for example, row 1, column 2 gives index
                // 20, drawn at x 46, y 96.
                m_38897_(new Slot(playerInventory, column + row * 9 + 9, 10 + column * 18, 78 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int column = 0; column < 9; ++column) {
            // Hotbar indices 0-8 sit in one row at y 136, below the inventory grid.
            m_38897_(new Slot(playerInventory, column, 10 + column * 18, 136));
        }
    }
}
