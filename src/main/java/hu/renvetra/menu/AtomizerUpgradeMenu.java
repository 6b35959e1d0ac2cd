/*
 * Builds the container behind the upgrade screen: three one-item slots over the atomizer's upgrade
 * handler, one each for the collector, speed and luck upgrades, then the player's inventory and
 * hotbar. The atomizer menu's upgrade button opens it, and its back button reopens the atomizer
 * menu. Each direction writes the block position that the other menu's client-side constructor
 * reads. Shift-clicking sends each upgrade to its own slot and otherwise moves items within the
 * player's inventory.
 */
package hu.renvetra.menu;

import hu.renvetra.block.entity.AtomizerBlockEntity;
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

public class AtomizerUpgradeMenu extends AbstractContainerMenu {
    public static final int BUTTON_BACK = 0;

    private final AtomizerBlockEntity blockEntity;

    /**
     * Client-side constructor. It casts the block entity found at the position from the open
     * packet, so an atomizer must be present there.
     */
    public AtomizerUpgradeMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(
            containerId,
            playerInventory,
            (AtomizerBlockEntity) playerInventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_())
        );
    }

    public AtomizerUpgradeMenu(int containerId, Inventory playerInventory, AtomizerBlockEntity blockEntity) {
        super(ModMenuTypes.ATOMIZER_UPGRADES.get(), containerId);
        this.blockEntity = blockEntity;

        // Collector slot, index 0. Each upgrade slot accepts only its own upgrade type and holds a
        // single item, so moving a stack into it places just one.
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

        // Speed slot, index 1, checked through the speed upgrade's own test.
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

        // Luck slot, index 2, checked through the luck upgrade's own test.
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

        // Because there are three upgrade slots ahead of them, player slots sit one index later
        // than in the atomizer menu: inventory 3..29, hotbar 30..38.
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    // Slot layout: 0 collector, 1 speed, 2 luck, 3-29 player inventory, 30-38 hotbar.
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack quickMoved = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        quickMoved = stack.m_41777_();

        if (index < 3) {
            // Upgrades taken out fill the player's slots from the hotbar end, by a reverse fill
            // over 3..38.
            if (!m_38903_(stack, 3, 39, true)) {
                return ItemStack.f_41583_;
            }
        } else if (stack.m_150930_(ModItems.COLLECTOR_UPGRADE.get())) {
            // Each upgrade type targets only its own slot. If that slot is occupied the method
            // returns empty and tries nowhere else.
            if (!m_38903_(stack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (SpeedUpgradeItem.isSpeedUpgrade(stack)) {
            if (!m_38903_(stack, 1, 2, false)) {
                return ItemStack.f_41583_;
            }
        } else if (LuckUpgradeItem.isLuckUpgrade(stack)) {
            if (!m_38903_(stack, 2, 3, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(stack, 1, 3, false)) {
            if (index < 30) {
                if (!m_38903_(stack, 30, 39, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (!m_38903_(stack, 3, 30, false)) {
                return ItemStack.f_41583_;
            }
        }

        // Clears the source slot if the move emptied it, or flags the remainder for syncing,
        // before the take hook runs.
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
        // Runs on the server only. The new atomizer menu gets the block entity's live container
        // data, so its five values sync again, and the written position feeds the atomizer menu's
        // client-side constructor.
        if (id == BUTTON_BACK && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                (containerId, inventory, ignoredPlayer) -> new AtomizerMenu(containerId, inventory, blockEntity, blockEntity.getContainerData()),
                Component.m_237115_("block.atomix.atomizer")
            ), buffer -> buffer.m_130064_(blockEntity.m_58899_()));
            return true;
        }
        return super.m_6366_(player, id);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Checks against the atomizer block, because the upgrade handler belongs to the atomizer's
        // block entity.
        return m_38889_(
            ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()),
            player,
            ModBlocks.ATOMIZER.get()
        );
    }

    /**
     * Player slot coordinates are the same as in the atomizer menu, both for the inventory rows
     * from y 78 and the hotbar at y 136.
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(playerInventory, column + row * 9 + 9, 10 + column * 18, 78 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(playerInventory, column, 10 + column * 18, 136));
        }
    }
}
