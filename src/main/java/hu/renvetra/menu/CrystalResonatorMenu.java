/*
 * Container for a crystal resonator: one machine slot whose m_5857_ refuses every stack, then 27
 * inventory and 9 hotbar slots. Progress, its maximum and an enabled flag are read from a
 * three-entry ContainerData at indices 0, 1 and 2. On the client this is a fresh
 * SimpleContainerData; on the server it is whatever the caller passes in. Button 0 flips the block
 * entity's enabled state, and button 1 opens CrystalResonatorUpgradeMenu for the same block entity
 * on the server.
 */
package hu.renvetra.menu;

import hu.renvetra.block.entity.CrystalResonatorBlockEntity;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkHooks;

public class CrystalResonatorMenu extends AbstractContainerMenu {
    /**
     * Ids are in the opposite order from CoreChargerMenu, where 0 opens upgrades; screens must use
     * these constants.
     */
    public static final int BUTTON_TOGGLE_ENABLED = 0;
    public static final int BUTTON_OPEN_UPGRADES = 1;

    private final CrystalResonatorBlockEntity blockEntity;
    private final ContainerData data;

    /**
     * Client constructor: the block entity at the position read from extraData is cast, so a null
     * or different entity fails as in CoreChargerMenu.
     */
    public CrystalResonatorMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(containerId, playerInventory,
                (CrystalResonatorBlockEntity) playerInventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()),
                new SimpleContainerData(3));
    }

    public CrystalResonatorMenu(int containerId, Inventory playerInventory, CrystalResonatorBlockEntity blockEntity,
            ContainerData data) {
        super(ModMenuTypes.CRYSTAL_RESONATOR.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = data;

        m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 0, 81, 31) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        m_38884_(this.data);
    }

    public int getProgress() {
        return data.m_6413_(0);
    }

    public int getMaxProgress() {
        return data.m_6413_(1);
    }

    /**
     * Same rounding and clamping as the core charger's energy bar. Example: 30 of 120 with 8
     * segments gives round(2.0) = 2; 119 of 120 gives round(7.93) = 8. A max of zero or less
     * returns 0.
     */
    public int getFilledProgressSegments(int segments) {
        int progress = getProgress();
        int max = getMaxProgress();
        if (max <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(segments, Math.round((float) progress / max * segments)));
    }

    /**
     * True when either synced index 2 equals 1 or the block entity reports enabled.
     */
    public boolean isEnabled() {
        return data.m_6413_(2) == 1 || blockEntity.isEnabled();
    }

    /**
     * The same position is written into the buffer when the upgrade screen is opened.
     */
    public BlockPos getBlockPos() {
        return blockEntity.m_58899_();
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // No side or player check: any caller flips the block entity state directly.
        if (id == BUTTON_TOGGLE_ENABLED) {
            blockEntity.setEnabled(!blockEntity.isEnabled());
            return true;
        }
        if (id == BUTTON_OPEN_UPGRADES && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider(
                            (containerId, inventory, ignoredPlayer) -> new CrystalResonatorUpgradeMenu(containerId,
                                    inventory, blockEntity),
                            Component.m_237115_("screen.atomix.crystal_resonator_upgrades")),
                    buffer -> buffer.m_130064_(blockEntity.m_58899_()));
            return true;
        }
        return super.m_6366_(player, id);
    }

    /**
     * Layout: slot 0 machine, 1-27 inventory, 28-36 hotbar. Slot 0 moves into 1..37 in reverse.
     * Inventory items move to the hotbar and hotbar items to the inventory; player items never
     * target slot 0. Returns the pre-move copy, or empty if nothing moved.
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

        if (index == 0) {
            if (!m_38903_(sourceStack, 1, 37, true)) {
                return ItemStack.f_41583_;
            }
            sourceSlot.m_40234_(sourceStack, quickMoved);
        } else if (index < 28) {
            if (!m_38903_(sourceStack, 28, 37, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(sourceStack, 1, 28, false)) {
            return ItemStack.f_41583_;
        }

        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        sourceSlot.m_142406_(player, sourceStack);
        return quickMoved;
    }

    /**
     * Checks against the block entity's level and position and the CRYSTAL_RESONATOR block.
     */
    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), player,
                ModBlocks.CRYSTAL_RESONATOR.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Example: row 2, col 8 is inventory index 35 at (154, 114).
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 10 + col * 18, 78 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0..8 at y 136, four pixels below the last inventory row.
            m_38897_(new Slot(playerInventory, col, 10 + col * 18, 136));
        }
    }
}
