/*
 * Builds the container behind the atomizer screen: two machine slots over the block entity's item
 * handler, then the player's 27 inventory slots and 9 hotbar slots, plus five synced integers that
 * the getters read. The server builds it from a block entity and its live data. The client builds
 * it from a block position in the open packet and a blank five-value store that syncing fills.
 * Screen buttons either toggle the machine or reopen the block as the upgrade menu. Slots must
 * stay in the order they are added, because shift-click routing uses fixed indices.
 */
package hu.renvetra.menu;

import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.recipe.ModAtomizerRecipes;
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
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkHooks;

public class AtomizerMenu extends AbstractContainerMenu {
    /**
     * These are the ids the button handler compares against, so the screen must send the same
     * numbers.
     */
    public static final int BUTTON_TOGGLE_ENABLED = 0;
    public static final int BUTTON_OPEN_UPGRADES = 1;

    private final AtomizerBlockEntity blockEntity;
    private final ContainerData data;

    /**
     * Client-side constructor. It reads the block position written when the menu was opened and
     * casts whatever block entity is there in the player's level, so an atomizer must be present
     * at that position. The five-value store reads zero until server updates arrive.
     */
    public AtomizerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(
            containerId,
            playerInventory,
            (AtomizerBlockEntity) playerInventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()),
            new SimpleContainerData(5)
        );
    }

    public AtomizerMenu(int containerId, Inventory playerInventory, AtomizerBlockEntity blockEntity, ContainerData data) {
        super(ModMenuTypes.ATOMIZER.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = data;

        // Input slot 0 at (53, 31) accepts only stacks for which an atomizer recipe exists.
        m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 0, 53, 31) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return ModAtomizerRecipes.getByInput(stack) != null;
            }
        });
        // Output slot 1 refuses all placement, so items can only be taken out of it.
        m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 1, 121, 31) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });

        // The main inventory is added before the hotbar, which gives the layout the shift-click
        // code assumes: 2-28 inventory, 29-37 hotbar.
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        // Registers the five values for server-to-client syncing. The getters read 0 as progress,
        // 1 as max progress, 2 as energy, 3 as energy capacity and 4 as the enabled flag.
        m_38884_(data);
    }

    public boolean isWorking() {
        return data.m_6413_(0) > 0;
    }

    /**
     * Scales progress to a 24-pixel bar, e.g. progress 50 of 200 gives 50 * 24 / 200 = 6. If
     * either value is zero it returns 0, which also avoids dividing by zero.
     */
    public int getScaledProgress() {
        int progress = data.m_6413_(0);
        int maxProgress = data.m_6413_(1);
        return progress > 0 && maxProgress > 0 ? progress * 24 / maxProgress : 0;
    }

    public int getProgress() {
        return data.m_6413_(0);
    }

    public int getMaxProgress() {
        return data.m_6413_(1);
    }

    public int getEnergyStored() {
        return data.m_6413_(2);
    }

    public int getMaxEnergyStored() {
        return data.m_6413_(3);
    }

    /**
     * Rounds the fill fraction to whole segments and clamps the result to 0..segments, e.g. 3,400
     * of 10,000 energy over 10 segments gives round(3.4) = 3. Zero capacity gives 0.
     */
    public int getFilledEnergySegments(int segments) {
        int energy = getEnergyStored();
        int maxEnergy = getMaxEnergyStored();
        return maxEnergy > 0 ? Math.max(0, Math.min(segments, Math.round((float) energy / maxEnergy * segments))) : 0;
    }

    /**
     * Reads the block entity directly rather than a synced value.
     */
    public int getCurrentEnergyPerTick() {
        return blockEntity.getCurrentEnergyPerTick();
    }

    /**
     * Reports enabled if either the synced flag is 1 or the local block entity says so.
     */
    public boolean isEnabled() {
        return data.m_6413_(4) == 1 || blockEntity.isEnabled();
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Flips the block entity's flag on whichever side runs this handler. Returning true marks
        // the id as handled.
        if (id == BUTTON_TOGGLE_ENABLED) {
            blockEntity.setEnabled(!blockEntity.isEnabled());
            return true;
        }

        // Only a server player can have a screen opened. The position written here is what the
        // upgrade menu's client-side constructor reads.
        if (id == BUTTON_OPEN_UPGRADES && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                (containerId, inventory, ignoredPlayer) -> new AtomizerUpgradeMenu(containerId, inventory, blockEntity),
                Component.m_237115_("screen.atomix.atomizer_upgrades")
            ), buffer -> buffer.m_130064_(blockEntity.m_58899_()));
            return true;
        }

        return super.m_6366_(player, id);
    }

    // Slot layout: 0 input, 1 output, 2-28 player inventory, 29-37 hotbar.
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack quickMoved = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        quickMoved = stack.m_41777_();

        // Output stacks fill the player's slots from the hotbar end, by a reverse fill over 2..37.
        // The crafting hook then gets the before and after stacks.
        if (index == 1) {
            if (!m_38903_(stack, 2, 38, true)) {
                return ItemStack.f_41583_;
            }
            slot.m_40234_(stack, quickMoved);
        } else if (index == 0) {
            if (!m_38903_(stack, 2, 38, true)) {
                return ItemStack.f_41583_;
            }
        } else if (ModAtomizerRecipes.getByInput(stack) != null) {
            // A player-side stack that has a recipe goes only to the input slot. If that slot
            // can't take it, the method returns empty and tries nothing else.
            if (!m_38903_(stack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (index < 29) {
            // Any other main-inventory stack moves to the hotbar, and any hotbar stack moves to
            // the main inventory.
            if (!m_38903_(stack, 29, 38, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(stack, 2, 29, false)) {
            return ItemStack.f_41583_;
        }

        // An emptied slot is cleared. Otherwise the slot is marked changed so the remaining stack
        // syncs.
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        slot.m_142406_(player, stack);
        // Returns the copy taken before the move, or empty when nothing could move.
        return quickMoved;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Stays valid only while the block at the entity's position is still the atomizer and the
        // player passes the standard distance check.
        return m_38889_(
            ContainerLevelAccess.m_39289_(blockEntity.m_58904_(), blockEntity.m_58899_()),
            player,
            ModBlocks.ATOMIZER.get()
        );
    }

    /**
     * Main-inventory slots use player indices 9..35 in three rows of nine, 18 pixels apart. For
     * example, row 2, column 8 is index 35 at (154, 114).
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(playerInventory, column + row * 9 + 9, 10 + column * 18, 78 + row * 18));
            }
        }
    }

    /**
     * Hotbar slots use player indices 0..8 on a single row at y 136.
     */
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(playerInventory, column, 10 + column * 18, 136));
        }
    }
}
