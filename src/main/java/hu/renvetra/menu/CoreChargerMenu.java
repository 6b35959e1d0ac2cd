/*
 * Container for a core charging machine: up to four machine slots from the block entity's item
 * handler, then 27 player inventory slots and 9 hotbar slots. On the server the menu is built with
 * a ContainerData that the caller supplies. On the client, the FriendlyByteBuf constructor finds
 * the block entity from the buffer and starts with an empty three-entry SimpleContainerData, which
 * is passed to m_38884_. The getters read energy, capacity and an auto-output flag at data indices
 * 0, 1 and 2. Button ids either toggle auto output or switch a server player to
 * CoreChargerUpgradeMenu for the same block entity.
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
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class CoreChargerMenu extends AbstractContainerMenu {
    
    /**
     * Ids dispatched in m_6366_; a screen sending button clicks must use these same numbers.
     */
    public static final int BUTTON_OPEN_UPGRADES = 0;
    public static final int BUTTON_TOGGLE_AUTO_OUTPUT = 1;

    private final CoreChargerBlockEntity blockEntity;
    /**
     * Number of machine slots actually added, capped at 4; player slots start at this index, so
     * m_7648_ and getCoreStack both depend on it.
     */
    private final int machineSlotCount;
    private final ContainerData data;

    /**
     * Client-side constructor: looks up the block entity in the player's level at the position
     * read from extraData and casts it. A null lookup passes the cast and then fails at
     * getItemHandler; a block entity of another type throws ClassCastException.
     */
    public CoreChargerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(containerId, playerInventory,
                (CoreChargerBlockEntity) playerInventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()),
                new SimpleContainerData(3));
    }

    public CoreChargerMenu(int containerId, Inventory playerInventory, CoreChargerBlockEntity blockEntity,
            ContainerData data) {
        super(ModMenuTypes.CORE_CHARGER.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = data;

        int slotCount = blockEntity.getItemHandler().getSlots();
        // Example: a handler with 6 slots gives 4 menu slots; one with 2 slots gives 2, and slots
        // 2 and 3 are then never added.
        machineSlotCount = Math.min(4, slotCount);

        // Each slot is added only when the handler has that index, so a smaller handler never gets
        // an out-of-range slot.
        if (slotCount > 0) {
            m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 0, 60, 36) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return stack.m_150930_(ModItems.CORE_FRAGMENT.get());
                }
            });
        }

        if (slotCount > 1) {
            m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 1, 105, 36) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // Slot 1 accepts any stack that is neither a core fragment nor a core item as
                    // judged by isCoreItem.
                    return !stack.m_150930_(ModItems.CORE_FRAGMENT.get()) && !isCoreItem(stack);
                }
            });
        }

        if (slotCount > 2) {
            m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 2, 60, 72) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // Only the five listed base cores pass here, a narrower test than isCoreItem.
                    return CoreChargerMenu.isBaseCoreItem(stack);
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
        }

        if (slotCount > 3) {
            m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 3, 105, 72) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // Slot 3 returns false for every stack, and m_7648_ also leaves index 3 out of
                    // its player-to-machine target range.
                    return false;
                }
            });
        }

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        // Registers the same data object that the energy and auto-output getters read from.
        m_38884_(this.data);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack quickMoved = ItemStack.f_41583_;
        Slot sourceSlot = f_38839_.get(index);

        if (!sourceSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack sourceStack = sourceSlot.m_7993_();
        quickMoved = sourceStack.m_41777_();

        if (index < machineSlotCount) {
            if (!m_38903_(sourceStack, machineSlotCount, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
            sourceSlot.m_40234_(sourceStack, quickMoved);
        } else if (!m_38903_(sourceStack, 0, Math.min(3, machineSlotCount), false)) {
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

    @Override
    public boolean m_6875_(Player player) {
        // Checks against the block entity's own level and position and the CORE_CHARGER block.
        return m_38889_(ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()), player,
                ModBlocks.CORE_CHARGER.get());
    }

    public ItemStack getCoreStack() {
        // Slot index 2 exists only when at least three machine slots were added; otherwise the
        // empty stack is returned.
        if (machineSlotCount <= 2) {
            return ItemStack.f_41583_;
        }
        return f_38839_.get(2).m_7993_();
    }

    public int getEnergyStored() {
        return data.m_6413_(0);
    }

    public int getMaxEnergyStored() {
        return data.m_6413_(1);
    }

    /**
     * Scales stored energy to 0..segments with rounding and clamps both ends. Example: 500 of 1000
     * with 10 segments gives round(5.0) = 5; 1200 of 1000 gives 12, clamped to 10. A max of zero
     * or less returns 0 instead of dividing by it.
     */
    public int getFilledEnergySegments(int segments) {
        int maxEnergy = getMaxEnergyStored();
        if (maxEnergy <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(segments, Math.round((float) getEnergyStored() / maxEnergy * segments)));
    }

    public int getCurrentEnergyPerAbsorb() {
        return blockEntity.getCurrentEnergyPerAbsorb();
    }

    /**
     * True when either the synced value at index 2 is 1 or the block entity reports true, so a 0
     * in data never hides a true from the block entity.
     */
    public boolean isAutoOutputEnabled() {
        // Először a data szinkronból olvassunk, különben a blockEntity értékére esünk vissza
        return data.m_6413_(2) == 1 || blockEntity.isAutoOutputEnabled();
    }

    public int getMatchingRecipeCountForInput() {
        return blockEntity.getMatchingRecipeCountForInput();
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Opens the upgrade screen only for a ServerPlayer; other callers fall through to super.
        // The buffer carries the block entity position, which the upgrade menu's FriendlyByteBuf
        // constructor uses to find the same block entity.
        if (id == BUTTON_OPEN_UPGRADES && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider(
                            (containerId, inventory, ignoredPlayer) -> new CoreChargerUpgradeMenu(containerId,
                                    inventory, blockEntity),
                            Component.m_237115_("screen.atomix.core_charger_upgrades")),
                    buffer -> buffer.m_130064_(blockEntity.m_58899_()));
            return true;
        }
        // No side or player check here: the block entity flag is flipped on whichever side this
        // runs.
        if (id == BUTTON_TOGGLE_AUTO_OUTPUT) {
            // Auto output toggle button
            blockEntity.setAutoOutputEnabled(!blockEntity.isAutoOutputEnabled());
            return true;
        }
        return super.m_6366_(player, id);
    }

    /**
     * Matches by registry name: namespace atomix and a path ending in _core. Empty stacks and
     * items with no registry key return false.
     */
    private static boolean isCoreItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        var key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && "atomix".equals(key.m_135827_()) && key.m_135815_().endsWith("_core");
    }

    private static boolean isBaseCoreItem(ItemStack stack) {
        return stack.m_150930_(ModItems.BASIC_CORE.get()) ||
                stack.m_150930_(ModItems.STANDARD_CORE.get()) ||
                stack.m_150930_(ModItems.RARE_CORE.get()) ||
                stack.m_150930_(ModItems.EPIC_CORE.get()) ||
                stack.m_150930_(ModItems.LEGENDARY_CORE.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35, row by row, 18 pixels apart. Example: row 1, col 2 maps
                // to index 20 at (46, 118).
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 10 + col * 18, 100 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0..8 on one row at y 158, four pixels below the bottom of the last
            // inventory row (136 + 18 = 154).
            m_38897_(new Slot(playerInventory, col, 10 + col * 18, 158));
        }
    }
}
