/*
 * Second screen for the same core charger block entity: three slots from its upgrade handler,
 * followed by 27 inventory slots and 9 hotbar slots. Slot 0 accepts only collector upgrades. Slots
 * 1 and 2 return false from m_5857_ for every stack and differ in their m_8010_ result. The back
 * button reopens CoreChargerMenu on the server with the block entity's own ContainerData, so the
 * two menus switch around one block entity.
 */
package hu.renvetra.menu;

import hu.renvetra.block.entity.CoreChargerBlockEntity;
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

public class CoreChargerUpgradeMenu extends AbstractContainerMenu {
    public static final int BUTTON_BACK = 0;

    private final CoreChargerBlockEntity blockEntity;

    /**
     * Client constructor: resolves and casts the block entity at the position read from extraData.
     * Unlike CoreChargerMenu, it needs no ContainerData.
     */
    public CoreChargerUpgradeMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(containerId, playerInventory,
                (CoreChargerBlockEntity) playerInventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()));
    }

    public CoreChargerUpgradeMenu(int containerId, Inventory playerInventory, CoreChargerBlockEntity blockEntity) {
        super(ModMenuTypes.CORE_CHARGER_UPGRADES.get(), containerId);
        this.blockEntity = blockEntity;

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

        // Slot 1 returns false from both m_5857_ and m_8010_ for every stack and player.
        m_38897_(new SlotItemHandler(blockEntity.getUpgradeHandler(), 1, 82, 32) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public int m_6641_() {
                return 1;
            }

            @Override
            public boolean m_8010_(Player playerIn) {
                return false;
            }
        });

        m_38897_(new SlotItemHandler(blockEntity.getUpgradeHandler(), 2, 120, 32) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public int m_6641_() {
                return 1;
            }

            // Slot 2's m_8010_ answer follows m_6657_ on the same slot instead of a constant.
            @Override
            public boolean m_8010_(Player playerIn) {
                return m_6657_();
            }
        });

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    /**
     * Fixed layout: upgrade slots 0-2, inventory 3-29, hotbar 30-38. Upgrade slots move to 3..39
     * in reverse. Collector upgrades from the player go only to slot 0. Other player items try
     * slot 1 first, and if that fails they move between inventory and hotbar. Example: index 12
     * falls back to 30..38; index 33 falls back to 3..29.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack quickMoved = ItemStack.f_41583_;
        Slot sourceSlot = f_38839_.get(index);
        if (!sourceSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack sourceStack = sourceSlot.m_7993_();
        quickMoved = sourceStack.m_41777_();

        // The literals 3, 30 and 39 assume exactly three upgrade slots plus 36 player slots.
        if (index < 3) {
            if (!m_38903_(sourceStack, 3, 39, true)) {
                return ItemStack.f_41583_;
            }
        } else if (sourceStack.m_150930_(ModItems.COLLECTOR_UPGRADE.get())) {
            if (!m_38903_(sourceStack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(sourceStack, 1, 2, false)) {
            if (index < 30) {
                if (!m_38903_(sourceStack, 30, 39, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (!m_38903_(sourceStack, 3, 30, false)) {
                return ItemStack.f_41583_;
            }
        }

        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        sourceSlot.m_142406_(player, sourceStack);
        return quickMoved;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // As in CoreChargerMenu, only a ServerPlayer triggers the switch; a client call goes to
        // super.
        if (id == BUTTON_BACK && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider(
                            (containerId, inventory, ignoredPlayer) -> new CoreChargerMenu(containerId, inventory,
                                    blockEntity, blockEntity.getContainerData()),
                            Component.m_237115_("block.atomix.core_charger")),
                    buffer -> buffer.m_130064_(blockEntity.m_58899_()));
            return true;
        }
        return super.m_6366_(player, id);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity uses the core charger block even though this is the upgrade view.
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), player,
                ModBlocks.CORE_CHARGER.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Rows at y 78, 96 and 114, higher than in CoreChargerMenu, where inventory starts
                // at 100.
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 10 + col * 18, 78 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            // Hotbar at y 136, four pixels below the bottom of the last inventory row (114 + 18 =
            // 132).
            m_38897_(new Slot(playerInventory, col, 10 + col * 18, 136));
        }
    }
}
