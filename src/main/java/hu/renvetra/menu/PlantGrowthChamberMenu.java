/*
 * Builds the plant growth chamber's main menu over the block entity's item handler: a single-item
 * plant slot, a single-item substrate slot and a 3 by 3 output grid that refuses placement,
 * followed by the player inventory and hotbar. A ContainerData from the block entity feeds the
 * energy and enabled getters. Button ids either toggle the machine or, on the server, switch to
 * PlantGrowthChamberUpgradeMenu. Menu indices 0 to 10 are machine slots, 11 to 37 main inventory
 * and 38 to 46 hotbar, and m_7648_ routes shift-clicks by those bounds.
 */
package hu.renvetra.menu;

import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkHooks;

public class PlantGrowthChamberMenu extends AbstractContainerMenu {
    /**
     * Button ids handled by m_6366_; any other id falls through to the superclass.
     */
    public static final int BUTTON_TOGGLE_ENABLED = 0;
    public static final int BUTTON_OPEN_UPGRADES = 1;

    private static final int PLANT_MENU_SLOT = 0;
    private static final int SUBSTRATE_MENU_SLOT = PLANT_MENU_SLOT + 1;
    private static final int OUTPUT_MENU_START = SUBSTRATE_MENU_SLOT + 1;
    /**
     * Plant, substrate and nine output slots; the player slots begin at this index.
     */
    private static final int MACHINE_MENU_SLOT_COUNT = 11;

    private final PlantGrowthChamberBlockEntity blockEntity;
    private final ContainerData data;

    public PlantGrowthChamberMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(containerId, playerInventory, getBlockEntity(playerInventory, extraData));
    }

    public PlantGrowthChamberMenu(int containerId, Inventory playerInventory, PlantGrowthChamberBlockEntity blockEntity) {
        // Without an explicit ContainerData, the block entity's own getContainerData() is used.
        this(containerId, playerInventory, blockEntity, blockEntity.getContainerData());
    }

    public PlantGrowthChamberMenu(int containerId, Inventory playerInventory, PlantGrowthChamberBlockEntity blockEntity, ContainerData data) {
        super(ModMenuTypes.PLANT_GROWTH_CHAMBER.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = data;

        // The plant slot reads handler slot 0 and accepts only stacks passing
        // PlantGrowthChamberBlockEntity.isPlant, at most one item.
        m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 0, 29, 12) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return PlantGrowthChamberBlockEntity.isPlant(stack);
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
        // The substrate slot is handler slot 10 even though it is menu slot 1, which keeps handler
        // slots 1 to 9 contiguous for the outputs.
        m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 10, 29, 40) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return PlantGrowthChamberBlockEntity.isSubstrateItem(stack);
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

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 3; ++column) {
                // Output slots map to handler slots 1 to 9 row by row; e.g. row 1, column 2 is
                // handler slot 6 at x 150, y 24. Only placement is overridden, and it is always
                // refused.
                m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 1 + column + row * 3, 114 + column * 18, 6 + row * 18) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return false;
                    }
                });
            }
        }

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        // data is registered after all slots; getEnergyStored, getMaxEnergyStored and isEnabled
        // read its indices 0, 1 and 2.
        m_38884_(this.data);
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

        // The lower bound holds for every slot index, so this branch covers menu slots 0 to 10 and
        // sends their stacks to the player range 11 to 46.
        if (index >= PLANT_MENU_SLOT && index < MACHINE_MENU_SLOT_COUNT) {
            if (!this.m_38903_(stackInSlot, MACHINE_MENU_SLOT_COUNT, MACHINE_MENU_SLOT_COUNT + 36, true)) {
                return ItemStack.f_41583_;
            }
        } else if (PlantGrowthChamberBlockEntity.isPlant(stackInSlot)) {
            if (!this.m_38903_(stackInSlot, PLANT_MENU_SLOT, PLANT_MENU_SLOT + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (PlantGrowthChamberBlockEntity.isSubstrateItem(stackInSlot)) {
            if (!this.m_38903_(stackInSlot, SUBSTRATE_MENU_SLOT, SUBSTRATE_MENU_SLOT + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (index < MACHINE_MENU_SLOT_COUNT + 27) {
            if (!this.m_38903_(stackInSlot, MACHINE_MENU_SLOT_COUNT + 27, MACHINE_MENU_SLOT_COUNT + 36, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stackInSlot, MACHINE_MENU_SLOT_COUNT, MACHINE_MENU_SLOT_COUNT + 27, false)) {
            return ItemStack.f_41583_;
        }

        if (stackInSlot.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        slot.m_142406_(player, stackInSlot);
        return quickMoved;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), player, ModBlocks.PLANT_GROWTH_CHAMBER.get());
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        if (id == BUTTON_TOGGLE_ENABLED) {
            // The toggle runs on whichever side calls this and reads the current state from the
            // block entity, not from data.
            blockEntity.setEnabled(!blockEntity.isEnabled());
            return true;
        }
        // Only a ServerPlayer opens the upgrade screen; the buffer consumer writes
        // blockEntity.m_58899_() so the upgrade menu's buffer constructor can find the same block
        // entity again.
        if (id == BUTTON_OPEN_UPGRADES && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((containerId, playerInventory, ignoredPlayer) -> {
                return new PlantGrowthChamberUpgradeMenu(containerId, playerInventory, blockEntity);
            }, Component.m_237115_("screen.atomix.plant_growth_chamber_upgrades")), buf -> buf.m_130064_(blockEntity.m_58899_()));
            return true;
        }
        return super.m_6366_(player, id);
    }

    public PlantGrowthChamberBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public int getEnergyStored() {
        return data.m_6413_(0);
    }

    public int getMaxEnergyStored() {
        return data.m_6413_(1);
    }

    public boolean isEnabled() {
        // Index 2 carries the enabled flag, with 1 meaning on; any other value reads as off.
        return data.m_6413_(2) == 1;
    }

    public int getFilledEnergySegments(int segments) {
        int energy = getEnergyStored();
        int maxEnergy = getMaxEnergyStored();
        // Rounds the energy fraction to whole segments and clamps the result to 0..segments,
        // giving 0 when the max is not positive. E.g. 2500 of 10000 with 10 segments is 2.5, which
        // Math.round turns into 3.
        return maxEnergy > 0 ? Math.max(0, Math.min(segments, Math.round((energy / (float) maxEnergy) * segments))) : 0;
    }

    public int getCurrentEnergyPerTick() {
        // Read straight from the block entity rather than through the ContainerData.
        return blockEntity.getCurrentEnergyPerTick();
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                this.m_38897_(new Slot(playerInventory, column + row * 9 + 9, 10 + column * 18, 78 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int column = 0; column < 9; ++column) {
            this.m_38897_(new Slot(playerInventory, column, 10 + column * 18, 136));
        }
    }

    private static PlantGrowthChamberBlockEntity getBlockEntity(Inventory playerInventory, FriendlyByteBuf extraData) {
        // A block entity of another type at the position read from extraData fails the cast.
        return (PlantGrowthChamberBlockEntity) playerInventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_());
    }
}
