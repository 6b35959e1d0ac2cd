/*
 * Builds the collector's container: 27 take-only slots backed directly by the collector block
 * entity, then the player's inventory and hotbar. Items can be taken or shift-clicked out of the
 * collector but never placed in. The menu also offers read-only queries about the collector's
 * linked machines for the screen: count, position, whether each is in range, rounded distance and
 * a display name.
 */
package hu.renvetra.menu;

import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.block.entity.CollectorBlockEntity;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.block.entity.CrystalResonatorBlockEntity;
import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class CollectorMenu extends AbstractContainerMenu {
    /**
     * Collector slots take menu indices 0..26, and the player's 36 slots follow at 27..62.
     */
    private static final int COLLECTOR_SLOT_COUNT = 27;

    private final CollectorBlockEntity blockEntity;

    /**
     * Client-side constructor. It casts the block entity at the position read from the open packet
     * to a collector.
     */
    public CollectorMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(containerId, playerInventory, (CollectorBlockEntity) playerInventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()));
    }

    public CollectorMenu(int containerId, Inventory playerInventory, CollectorBlockEntity blockEntity) {
        super(ModMenuTypes.COLLECTOR.get(), containerId);
        this.blockEntity = blockEntity;

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Each slot wraps the block entity as a container at index column + row * 9
                // (0..26), in rows starting at y 82. Refusing placement blocks inserting by hand.
                m_38897_(new Slot(blockEntity, column + row * 9, 10 + column * 18, 82 + row * 18) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        return false;
                    }
                });
            }
        }

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
    }

    // Only items in the collector's own slots can be shift-moved, and only into the player's inventory.
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack quickMoved = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        quickMoved = stack.m_41777_();

        // Collector stacks fill the player's slots from the hotbar end. Stacks clicked on the
        // player's side return empty and stay where they are.
        if (index < COLLECTOR_SLOT_COUNT) {
            if (!m_38903_(stack, COLLECTOR_SLOT_COUNT, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
            if (stack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
            slot.m_142406_(player, stack);
            return quickMoved;
        }

        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(
            ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()),
            player,
            ModBlocks.COLLECTOR.get()
        );
    }

    public int getLinkedMachineCount() {
        return blockEntity.getLinkedMachineCount();
    }

    public BlockPos getLinkedMachine(int index) {
        return blockEntity.getLinkedMachine(index);
    }

    public boolean isLinkedMachineInRange(int index) {
        return blockEntity.isLinkedMachineInRange(index);
    }

    /**
     * Gives the straight-line distance rounded to whole blocks, e.g. an offset of (3, 4, 0) has
     * squared distance 25 and returns 5. A return of -1 marks an index with no linked position.
     */
    public int getLinkedMachineDistance(int index) {
        BlockPos machinePos = blockEntity.getLinkedMachine(index);
        if (machinePos == null) {
            return -1;
        }

        return (int) Math.round(Math.sqrt(machinePos.m_123331_(blockEntity.m_58899_())));
    }

    /**
     * Picks the name from the type of block entity at the linked position in the collector's
     * level. A missing position, a missing level or an unlisted type all give "Machine". The names
     * are fixed English strings, not translation keys.
     */
    public String getLinkedMachineName(int index) {
        BlockPos linkedPos = blockEntity.getLinkedMachine(index);
        if (linkedPos == null || blockEntity.m_58904_() == null) {
            return "Machine";
        }

        BlockEntity linkedBlockEntity = blockEntity.m_58904_().m_7702_(linkedPos);
        if (linkedBlockEntity instanceof AtomizerBlockEntity) {
            return "Atomizer";
        }
        if (linkedBlockEntity instanceof CoreChargerBlockEntity) {
            return "Core Charger";
        }
        if (linkedBlockEntity instanceof CrystalResonatorBlockEntity) {
            return "Crystal Resonator";
        }
        if (linkedBlockEntity instanceof PlantGrowthChamberBlockEntity) {
            return "Plant Growth Chamber";
        }
        return "Machine";
    }

    /**
     * Player inventory rows start at y 164, below the collector's last row at y 118, and the
     * hotbar sits at y 222.
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(playerInventory, column + row * 9 + 9, 10 + column * 18, 164 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(playerInventory, column, 10 + column * 18, 222));
        }
    }
}
