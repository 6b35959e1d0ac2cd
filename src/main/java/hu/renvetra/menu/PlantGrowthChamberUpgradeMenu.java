/*
 * Builds the upgrade menu of a plant growth chamber over the block entity's upgrade handler: three
 * one-item slots for the collector, speed and luck upgrades, followed by the player inventory and
 * hotbar. It works on the same block entity as PlantGrowthChamberMenu, and on the server its back
 * button reopens that menu, writing the block position that the other menu's buffer constructor
 * reads. Menu indices 0 to 2 are the upgrade slots, 3 to 29 main inventory and 30 to 38 hotbar,
 * which m_7648_ relies on.
 */
package hu.renvetra.menu;

import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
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

public class PlantGrowthChamberUpgradeMenu extends AbstractContainerMenu {
    public static final int BUTTON_BACK = 0;

    private final PlantGrowthChamberBlockEntity blockEntity;

    public PlantGrowthChamberUpgradeMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        // Looks up the chamber from the value read from extraData, which PlantGrowthChamberMenu
        // writes when it opens this screen.
        this(containerId, playerInventory, (PlantGrowthChamberBlockEntity) playerInventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()));
    }

    public PlantGrowthChamberUpgradeMenu(int containerId, Inventory playerInventory, PlantGrowthChamberBlockEntity blockEntity) {
        super(ModMenuTypes.PLANT_GROWTH_CHAMBER_UPGRADES.get(), containerId);
        this.blockEntity = blockEntity;

        // Each upgrade slot uses the upgrade handler index equal to its menu index and accepts one
        // kind of upgrade; only m_6641_ is overridden, capping it at one item.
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

        // Upgrade slots empty into all 36 player slots, 3 to 38, since the ranges end one past
        // their last index.
        if (index < 3) {
            if (!this.m_38903_(stackInSlot, 3, 39, true)) {
                return ItemStack.f_41583_;
            }
        } else if (stackInSlot.m_150930_(ModItems.COLLECTOR_UPGRADE.get())) {
            if (!this.m_38903_(stackInSlot, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (SpeedUpgradeItem.isSpeedUpgrade(stackInSlot)) {
            if (!this.m_38903_(stackInSlot, 1, 2, false)) {
                return ItemStack.f_41583_;
            }
        } else if (LuckUpgradeItem.isLuckUpgrade(stackInSlot)) {
            if (!this.m_38903_(stackInSlot, 2, 3, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stackInSlot, 1, 3, false)) {
            if (index < 30) {
                if (!this.m_38903_(stackInSlot, 30, 39, false)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(stackInSlot, 3, 30, false)) {
                return ItemStack.f_41583_;
            }
        }

        // An emptied source slot is reset to the empty stack, otherwise it is only marked changed;
        // the pre-move copy is returned.
        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        slot.m_142406_(player, stackInSlot);
        return quickMoved;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Back works only for a ServerPlayer. It opens a fresh PlantGrowthChamberMenu on the same
        // block entity, titled by the block's translation key, and writes the position for the
        // buffer constructor.
        if (id == BUTTON_BACK && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((containerId, playerInventory, ignoredPlayer) -> {
                return new PlantGrowthChamberMenu(containerId, playerInventory, blockEntity);
            }, Component.m_237115_("block.atomix.plant_growth_chamber")), buf -> buf.m_130064_(blockEntity.m_58899_()));
            return true;
        }
        return super.m_6366_(player, id);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is judged against the chamber's level, position and PLANT_GROWTH_CHAMBER block,
        // as in the main menu.
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), player, ModBlocks.PLANT_GROWTH_CHAMBER.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Same layout as the main menu, so the player slots keep their screen positions,
                // with main rows at y 78, 96 and 114 when switching screens.
                this.m_38897_(new Slot(playerInventory, column + row * 9 + 9, 10 + column * 18, 78 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int column = 0; column < 9; ++column) {
            // Hotbar indices 0 to 8 go in one row at y 136.
            this.m_38897_(new Slot(playerInventory, column, 10 + column * 18, 136));
        }
    }
}
