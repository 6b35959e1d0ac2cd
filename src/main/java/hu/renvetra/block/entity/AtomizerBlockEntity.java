/*
 * Runs a processing machine: each server tick, one item from the input slot is held as
 * processingStack, a progress counter is advanced while stored energy pays for each tick, and the
 * recipe's output is then added to the output slot. Three upgrade slots change this: slot 0 is
 * checked for a collector upgrade, slot 1 scales time and energy per tick, and slot 2 may add
 * bonus output. The tick, the menu's ContainerData and the side-dependent capabilities all share
 * the inventory, energy and progress. Changes push client updates through syncClientRender, and
 * syncVisualState makes the WORKING property follow progress.
 */
package hu.renvetra.block.entity;

import hu.renvetra.block.AtomizerBlock;
import hu.renvetra.config.AtomixConfig;
import hu.renvetra.item.LuckUpgradeItem;
import hu.renvetra.item.SpeedUpgradeItem;
import hu.renvetra.menu.AtomizerMenu;
import hu.renvetra.recipe.AtomizerRecipe;
import hu.renvetra.recipe.ModAtomizerRecipes;
import hu.renvetra.registry.ModBlockEntities;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.RangedWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * Serves as the menu provider for its own screen, and passes the live containerData to every menu
 * it opens.
 */
public class AtomizerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Used as the process time when no recipe matches, before the speed upgrade is applied.
     */
    public static final int DEFAULT_PROCESS_TIME = 80;

    private static final int INPUT_SLOT = 0;
    private static final int OUTPUT_SLOT = 1;
    /**
     * Slot 0 is tested for the collector upgrade, slot 1 feeds SpeedUpgradeItem and slot 2 feeds
     * LuckUpgradeItem.
     */
    private static final int UPGRADE_SLOTS = 3;

    /**
     * Holds two slots: slot 0 is the input and slot 1 is the output. Every content change pushes a
     * client update.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(2) {
        @Override
        public int getSlotLimit(int slot) {
            // The input slot takes one item at a time, so processingStack and the input slot hold
            // the same single item. The output slot keeps the handler's default limit.
            return slot == INPUT_SLOT ? 1 : super.getSlotLimit(slot);
        }

        @Override
        protected void onContentsChanged(int slot) {
            AtomizerBlockEntity.this.m_6596_();
            if (AtomizerBlockEntity.this.f_58857_ instanceof ServerLevel serverLevel) {
                AtomizerBlockEntity.this.syncClientRender(serverLevel);
            }
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            // Deserializing can shrink stacks to whatever size was saved. Slot indices 0 and 1
            // must stay valid for the tick and capabilities.
            super.deserializeNBT(nbt);
            // Pad the loaded inventory back up to two slots
            if (this.stacks.size() < 2) {
                // For example, a saved list of size 1 becomes two entries: slot 0 is copied and
                // slot 1 is filled with ItemStack.f_41583_.
                NonNullList<ItemStack> resized = NonNullList.m_122780_(2, ItemStack.f_41583_);
                for (int i = 0; i < this.stacks.size(); i++) {
                    resized.set(i, this.stacks.get(i));
                }
                this.stacks = resized;
            }
        }
    };

    /**
     * Upgrade slots do not trigger a client render push, unlike itemHandler.
     */
    private final ItemStackHandler upgradeHandler = new ItemStackHandler(UPGRADE_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            AtomizerBlockEntity.this.m_6596_();
            // Nearby collectors are unlinked only when slot 0 changes and no longer holds the
            // collector upgrade. Inserting the upgrade does not call the unlink.
            if (slot == 0
                    && AtomizerBlockEntity.this.f_58857_ instanceof ServerLevel serverLevel
                    && !AtomizerBlockEntity.this.hasCollectorUpgrade()) {
                CollectorBlockEntity.unlinkAtomizerFromNearbyCollectors(serverLevel, AtomizerBlockEntity.this.f_58858_);
            }
        }
    };

    /**
     * These fields are not final because reviveCaps replaces each one after invalidateCaps has
     * invalidated it.
     */
    private LazyOptional<ItemStackHandler> itemHandlerOptional = LazyOptional.of(() -> itemHandler);
    private LazyOptional<ItemStackHandler> upgradeHandlerOptional = LazyOptional.of(() -> upgradeHandler);
    /**
     * The input and output views limit external handlers to a single slot each. The wrapper is
     * built lazily when the optional is first resolved.
     */
    private LazyOptional<IItemHandler> inputHandlerOptional = LazyOptional.of(() -> new RangedWrapper(itemHandler, INPUT_SLOT, INPUT_SLOT + 1));
    private LazyOptional<IItemHandler> outputHandlerOptional = LazyOptional.of(() -> new RangedWrapper(itemHandler, OUTPUT_SLOT, OUTPUT_SLOT + 1));
    private final MachineEnergyStorage energyStorage = new MachineEnergyStorage();
    private LazyOptional<IEnergyStorage> energyOptional = LazyOptional.of(() -> energyStorage);
    /**
     * Null-side energy queries get this view, which reports levels but refuses any transfer.
     */
    private LazyOptional<IEnergyStorage> energyViewOptional = LazyOptional.of(ReadOnlyEnergyView::new);

    /**
     * Indices are 0 progress, 1 current process time, 2 stored energy, 3 capacity and 4 enabled.
     * Reads are computed live from the block entity rather than from the backing array.
     */
    private final ContainerData containerData = new SimpleContainerData(4) {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> AtomizerBlockEntity.this.progress;
                case 1 -> AtomizerBlockEntity.this.getCurrentProcessTime();
                case 2 -> AtomizerBlockEntity.this.energyStorage.getEnergyStored();
                case 3 -> AtomizerBlockEntity.this.energyStorage.getMaxEnergyStored();
                case 4 -> AtomizerBlockEntity.this.enabled ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // Only progress and enabled can be written through the menu data. Writes to the energy
            // and time indices are ignored.
            if (index == 0) {
                AtomizerBlockEntity.this.progress = value;
            } else if (index == 4) {
                AtomizerBlockEntity.this.enabled = value == 1;
            }
        }

        @Override
        public int m_6499_() {
            return 5;
        }
    };

    private int progress;
    private boolean enabled = true;
    private ItemStack processingStack = ItemStack.f_41583_;
    /**
     * Starts at Long.MIN_VALUE so that the first markClientParticleTick call with any real game
     * time returns true.
     */
    private long lastClientParticleTick = Long.MIN_VALUE;

    public AtomizerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ATOMIZER.get(), pos, state);
    }

    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    public AABB getRenderBoundingBox() {
        // The box starts at this block's unit cube and is passed (0, 2, 0), so rendering takes in
        // the space above the block.
        return new AABB(this.f_58858_).m_82363_(0.0, 2.0, 0.0);
    }

    public ContainerData getContainerData() {
        return containerData;
    }

    public ItemStackHandler getUpgradeHandler() {
        return upgradeHandler;
    }

    public boolean hasCollectorUpgrade() {
        ItemStack stack = upgradeHandler.getStackInSlot(0);
        // Only slot 0 counts. A collector upgrade placed in another upgrade slot does not enable
        // collecting.
        return !stack.m_41619_() && stack.m_150930_(ModItems.COLLECTOR_UPGRADE.get());
    }

    public boolean isWorking() {
        // Reports true only when the next advance tick could actually run. The WORKING block state
        // uses progress alone and ignores this.
        return enabled && progress > 0 && energyStorage.hasEnoughEnergy(getEnergyPerTick());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Returning early on an unchanged value avoids needless dirty marks and state updates.
        if (this.enabled == enabled) {
            return;
        }

        // Disabling keeps progress and processingStack. The tick simply stops starting or
        // advancing, and the WORKING state still follows progress.
        this.enabled = enabled;
        this.m_6596_();
        if (this.f_58857_ instanceof ServerLevel serverLevel) {
            this.syncVisualState(serverLevel);
            this.syncClientRender(serverLevel);
        }
    }

    public int getEnergyStored() {
        return energyStorage.getEnergyStored();
    }

    public int getMaxEnergyStored() {
        return energyStorage.getMaxEnergyStored();
    }

    public int getCurrentEnergyPerTick() {
        return this.getEnergyPerTick();
    }

    /**
     * Shows the input slot item first, at count 1. Once the input is gone, a copy of
     * processingStack is shown until the next tick clears it.
     */
    public ItemStack getDisplayStack() {
        ItemStack slotStack = itemHandler.getStackInSlot(INPUT_SLOT);
        if (!slotStack.m_41619_()) {
            return slotStack.m_255036_(1);
        }

        return processingStack.m_41619_() ? ItemStack.f_41583_ : processingStack.m_41777_();
    }

    public ItemStack extractOutputForCollector(int amount) {
        // A zero or negative amount returns without touching the handler, so no change event
        // fires.
        if (amount <= 0) {
            return ItemStack.f_41583_;
        }
        // This is a real extraction rather than a simulation, so it fires itemHandler's change
        // hook and a client update.
        return this.itemHandler.extractItem(OUTPUT_SLOT, amount, false);
    }

    public boolean markClientParticleTick(long gameTime) {
        // Returns true only for the first call with a new gameTime. Repeated calls with the last
        // value return false, so per-tick client work runs once.
        if (lastClientParticleTick == gameTime) {
            return false;
        }

        lastClientParticleTick = gameTime;
        return true;
    }

    public void dropStoredContents(Level level, BlockPos pos) {
        // Uses five slots: 0 and 1 mirror the item slots, and 2 to 4 hold upgrade slots 0 to 2.
        SimpleContainer container = new SimpleContainer(2 + UPGRADE_SLOTS);
        ItemStack inputStack = itemHandler.getStackInSlot(INPUT_SLOT);
        ItemStack outputStack = itemHandler.getStackInSlot(OUTPUT_SLOT);

        if (!inputStack.m_41619_()) {
            container.m_6836_(INPUT_SLOT, inputStack.m_41777_());
        }
        if (!outputStack.m_41619_()) {
            container.m_6836_(OUTPUT_SLOT, outputStack.m_41777_());
        }
        for (int slot = 0; slot < UPGRADE_SLOTS; slot++) {
            ItemStack upgradeStack = upgradeHandler.getStackInSlot(slot);
            if (!upgradeStack.m_41619_()) {
                container.m_6836_(2 + slot, upgradeStack.m_41777_());
            }
        }

        // The drop call is skipped when every slot was empty.
        if (!container.m_7983_()) {
            Containers.m_19002_(level, pos, container);
        }

        // The slots are cleared after the copies are dropped, so a later removal cannot drop the
        // items twice. Clearing upgrade slot 0 also runs the collector unlink hook.
        itemHandler.setStackInSlot(INPUT_SLOT, ItemStack.f_41583_);
        itemHandler.setStackInSlot(OUTPUT_SLOT, ItemStack.f_41583_);
        for (int slot = 0; slot < UPGRADE_SLOTS; slot++) {
            upgradeHandler.setStackInSlot(slot, ItemStack.f_41583_);
        }
        processingStack = ItemStack.f_41583_;
        progress = 0;
        this.m_6596_();
    }

    public void syncVisualState(ServerLevel level) {
        // The WORKING property lives on this block and, if present, on the atomizer block directly
        // above. Both are set to progress > 0.
        BlockState lower = level.m_8055_(this.f_58858_);
        if (!lower.m_60713_(ModBlocks.ATOMIZER.get())) {
            return;
        }

        boolean working = this.progress > 0;
        // Each position is written only when its value differs, so steady ticks do not cause block
        // updates.
        if (lower.m_61143_(AtomizerBlock.WORKING) != working) {
            level.m_7731_(this.f_58858_, lower.m_61124_(AtomizerBlock.WORKING, working), 3);
        }

        BlockPos upperPos = this.f_58858_.m_7494_();
        BlockState upper = level.m_8055_(upperPos);
        if (upper.m_60713_(ModBlocks.ATOMIZER.get()) && upper.m_61143_(AtomizerBlock.WORKING) != working) {
            level.m_7731_(upperPos, upper.m_61124_(AtomizerBlock.WORKING, working), 3);
        }
    }

    public void syncClientRender(ServerLevel level) {
        // The same state is passed as both old and new with flag 2, so the block is not changed.
        // The call only sends this entity's data out.
        BlockState state = level.m_8055_(this.f_58858_);
        level.m_7260_(this.f_58858_, state, state, 2);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AtomizerBlockEntity blockEntity) {
        // Runs only on the server. Clients get their state through the update tag.
        if (level.f_46443_) {
            return;
        }

        ItemStack inputStack = blockEntity.itemHandler.getStackInSlot(INPUT_SLOT);
        ItemStack outputStack = blockEntity.itemHandler.getStackInSlot(OUTPUT_SLOT);

        // Branches are exclusive and checked in order: reset if the input no longer matches
        // processingStack, otherwise start, otherwise advance.
        if (!blockEntity.processingStack.m_41619_()
                && (inputStack.m_41619_() || !ItemStack.m_150942_(inputStack, blockEntity.processingStack))) {
            blockEntity.processingStack = ItemStack.f_41583_;
            blockEntity.progress = 0;
        } else if (blockEntity.enabled
                && blockEntity.processingStack.m_41619_()
                && !inputStack.m_41619_()
                && canStartRecipe(inputStack, outputStack)
                && blockEntity.energyStorage.getEnergyStored() >= blockEntity.getEnergyPerTick()) {
            // Starting costs no energy but requires at least one tick's worth stored. For example,
            // with a process time of 80, the start tick sets progress to 1, then 79 paid ticks
            // bring it to 80.
            blockEntity.processingStack = inputStack.m_255036_(1);
            blockEntity.progress = 1;
        } else if (blockEntity.enabled
                && !blockEntity.processingStack.m_41619_()
                && blockEntity.progress < blockEntity.getCurrentProcessTime()
                && blockEntity.energyStorage.hasEnoughEnergy(blockEntity.getEnergyPerTick())) {
            // hasEnoughEnergy was checked just before, so consumeEnergy never skips here. If the
            // per-tick cost is zero or less, progress rises without spending.
            blockEntity.energyStorage.consumeEnergy(blockEntity.getEnergyPerTick());
            blockEntity.progress++;
        }

        AtomizerRecipe activeRecipe = ModAtomizerRecipes.getByInput(blockEntity.processingStack);
        // Unlike getCurrentProcessTime, there is no fallback to the input slot recipe here. A
        // processingStack without a recipe uses DEFAULT_PROCESS_TIME.
        int processTime = blockEntity.applySpeedUpgrade(activeRecipe == null ? DEFAULT_PROCESS_TIME : activeRecipe.processTimeTicks());

        if (!blockEntity.processingStack.m_41619_() && blockEntity.progress >= processTime) {
            // The recipe is looked up again because produced must be a fresh stack from
            // output().get() that insertOutput can store.
            AtomizerRecipe recipe = ModAtomizerRecipes.getByInput(blockEntity.processingStack);
            ItemStack produced = recipe == null ? ItemStack.f_41583_ : recipe.output().get();
            ItemStack currentInput = blockEntity.itemHandler.getStackInSlot(INPUT_SLOT);

            // Completion is held back while the input changed, the processing item has no recipe
            // or output, or the result does not fit; progress is then pinned at processTime, where
            // no energy is spent, so the cycle finishes on the first tick the blockage clears.
            if (currentInput.m_41619_()
                    || !ItemStack.m_150942_(currentInput, blockEntity.processingStack)
                    || produced.m_41619_()
                    || !canAcceptOutput(blockEntity.itemHandler.getStackInSlot(OUTPUT_SLOT), produced)) {
                blockEntity.progress = processTime;
            } else {
                // The luck roll happens only on successful completion. The bonus is kept only if
                // the larger stack still fits.
                produced = blockEntity.applyLuckBonus(produced, blockEntity.itemHandler.getStackInSlot(OUTPUT_SLOT), level);
                // The input slot is not drawn from here. The same input item stays and can feed
                // the next cycle.
                insertOutput(blockEntity.itemHandler, produced);

                // Chains straight into the next cycle at progress 1, so no idle tick falls between
                // outputs. The check is run against the output slot as it stands after the
                // insertion.
                if (blockEntity.enabled
                        && !currentInput.m_41619_()
                        && ModAtomizerRecipes.getByInput(currentInput) != null
                        && canAcceptOutput(blockEntity.itemHandler.getStackInSlot(OUTPUT_SLOT), ModAtomizerRecipes.getByInput(currentInput).output().get())
                        && blockEntity.energyStorage.hasEnoughEnergy(blockEntity.getEnergyPerTick())) {
                    blockEntity.processingStack = currentInput.m_255036_(1);
                    blockEntity.progress = 1;
                } else {
                    // Clearing processingStack returns the machine to the start branch on the next
                    // tick.
                    blockEntity.progress = 0;
                    blockEntity.processingStack = ItemStack.f_41583_;
                }
            }
        }

        // Visual state and a client push are sent every server tick, whatever the branch.
        if (level instanceof ServerLevel serverLevel) {
            blockEntity.syncVisualState(serverLevel);
            blockEntity.syncClientRender(serverLevel);
        }
        blockEntity.m_6596_();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.atomix.atomizer");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        // The menu receives containerData itself, so it reads and writes these live values.
        return new AtomizerMenu(containerId, inventory, this, containerData);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        tag.m_128365_("Upgrades", upgradeHandler.serializeNBT());
        tag.m_128405_("Progress", progress);
        tag.m_128405_("Energy", energyStorage.getEnergyStored());
        tag.m_128379_("Enabled", enabled);
        if (!processingStack.m_41619_()) {
            // Written only when the slot is non-empty. Loading treats a missing key as
            // ItemStack.f_41583_.
            tag.m_128365_("ProcessingStack", processingStack.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        // Upgrades is read only when present, so tags without it keep the current upgrade slots.
        if (tag.m_128441_("Upgrades")) {
            upgradeHandler.deserializeNBT(tag.m_128469_("Upgrades"));
        }
        progress = tag.m_128451_("Progress");
        // setEnergy clamps to between 0 and capacity. For example, a saved 5000 with a configured
        // capacity of 4000 loads as 4000.
        energyStorage.setEnergy(tag.m_128451_("Energy"));
        // A missing Enabled key loads as true, the field's default.
        enabled = !tag.m_128441_("Enabled") || tag.m_128471_("Enabled");
        processingStack = tag.m_128441_("ProcessingStack") ? ItemStack.m_41712_(tag.m_128469_("ProcessingStack")) : ItemStack.f_41583_;
    }

    @Override
    public CompoundTag m_5995_() {
        // Carries the same keys as the save method, so the client gets inventory, upgrades,
        // progress, energy and processingStack.
        CompoundTag tag = super.m_5995_();
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        tag.m_128365_("Upgrades", upgradeHandler.serializeNBT());
        tag.m_128405_("Progress", progress);
        tag.m_128405_("Energy", energyStorage.getEnergyStored());
        tag.m_128379_("Enabled", enabled);
        if (!processingStack.m_41619_()) {
            tag.m_128365_("ProcessingStack", processingStack.m_41739_(new CompoundTag()));
        }
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        // Mirrors the NBT load, with the same defaults for a missing Upgrades, Enabled or
        // ProcessingStack key.
        itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        if (tag.m_128441_("Upgrades")) {
            upgradeHandler.deserializeNBT(tag.m_128469_("Upgrades"));
        }
        progress = tag.m_128451_("Progress");
        energyStorage.setEnergy(tag.m_128451_("Energy"));
        enabled = !tag.m_128441_("Enabled") || tag.m_128471_("Enabled");
        processingStack = tag.m_128441_("ProcessingStack") ? ItemStack.m_41712_(tag.m_128469_("ProcessingStack")) : ItemStack.f_41583_;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // This packet is built from the update tag above, and syncClientRender is what causes it
        // to be sent.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    private static boolean canAcceptOutput(ItemStack outputStack) {
        return canAcceptOutput(outputStack, ModAtomizerRecipes.DIRT.output().get());
    }

    private static boolean canStartRecipe(ItemStack inputStack, ItemStack outputStack) {
        // A recipe can only start if the input has one and its output fits beside the current
        // output stack.
        AtomizerRecipe recipe = ModAtomizerRecipes.getByInput(inputStack);
        return recipe != null && canAcceptOutput(outputStack, recipe.output().get());
    }

    private static boolean canAcceptOutput(ItemStack outputStack, ItemStack produced) {
        // Fits if the output slot is empty, or if it matches per m_150942_ and the summed counts
        // stay within m_41741_. For example, 63 plus 1 fits a limit of 64, but 63 plus 2 does not.
        return outputStack.m_41619_()
                || ItemStack.m_150942_(outputStack, produced)
                && outputStack.m_41613_() + produced.m_41613_() <= outputStack.m_41741_();
    }

    private static void insertOutput(ItemStackHandler handler, ItemStack produced) {
        ItemStack outputStack = handler.getStackInSlot(OUTPUT_SLOT);
        if (outputStack.m_41619_()) {
            handler.setStackInSlot(OUTPUT_SLOT, produced);
        } else {
            // The existing stack is grown in place and then set back, so the handler's change hook
            // still fires.
            outputStack.m_41769_(produced.m_41613_());
            handler.setStackInSlot(OUTPUT_SLOT, outputStack);
        }
    }

    private int getCurrentProcessTime() {
        AtomizerRecipe recipe = ModAtomizerRecipes.getByInput(processingStack);
        if (recipe == null) {
            // Falls back to the input slot recipe, so the menu shows the right time before a cycle
            // starts.
            recipe = ModAtomizerRecipes.getByInput(itemHandler.getStackInSlot(INPUT_SLOT));
        }
        return applySpeedUpgrade(recipe == null ? DEFAULT_PROCESS_TIME : recipe.processTimeTicks());
    }

    private int applySpeedUpgrade(int ticks) {
        return SpeedUpgradeItem.applyToTime(ticks, upgradeHandler.getStackInSlot(1));
    }

    private int getEnergyPerTick() {
        return SpeedUpgradeItem.applyToEnergy(AtomixConfig.atomizerEnergyPerTick(), upgradeHandler.getStackInSlot(1));
    }

    private ItemStack applyLuckBonus(ItemStack produced, ItemStack outputStack, Level level) {
        // Slot 2 and the level's random source decide the bonus count, and a roll of zero or less
        // leaves produced as it is.
        int bonusCount = LuckUpgradeItem.rollBonusMainOutputCount(upgradeHandler.getStackInSlot(2), level.f_46441_);
        if (produced.m_41619_() || bonusCount <= 0) {
            return produced;
        }

        ItemStack boosted = produced.m_41777_();
        boosted.m_41769_(bonusCount);
        // For example, with 62 of 64 in the output slot, 1 produced and a bonus of 2, the boosted
        // 3 would reach 65. The base single item is returned instead.
        return canAcceptOutput(outputStack, boosted) ? boosted : produced;
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Every optional handed out is invalidated, so holders drop their references when the
        // capabilities go away.
        itemHandlerOptional.invalidate();
        upgradeHandlerOptional.invalidate();
        inputHandlerOptional.invalidate();
        outputHandlerOptional.invalidate();
        energyOptional.invalidate();
        energyViewOptional.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // New optionals are built because invalidated ones cannot be used again. The handlers and
        // storage behind them stay the same objects.
        itemHandlerOptional = LazyOptional.of(() -> itemHandler);
        upgradeHandlerOptional = LazyOptional.of(() -> upgradeHandler);
        inputHandlerOptional = LazyOptional.of(() -> new RangedWrapper(itemHandler, INPUT_SLOT, INPUT_SLOT + 1));
        outputHandlerOptional = LazyOptional.of(() -> new RangedWrapper(itemHandler, OUTPUT_SLOT, OUTPUT_SLOT + 1));
        energyOptional = LazyOptional.of(() -> energyStorage);
        energyViewOptional = LazyOptional.of(ReadOnlyEnergyView::new);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        if (capability == ForgeCapabilities.ITEM_HANDLER) {
            // A null side gets both item slots at once. Directional access is limited below.
            if (side == null) {
                return itemHandlerOptional.cast();
            }

            BlockState state = this.m_58900_();
            // Without a FACING property, no side can be mapped, so directional access is refused.
            if (!state.m_61138_(AtomizerBlock.FACING)) {
                return LazyOptional.empty();
            }

            Direction facing = state.m_61143_(AtomizerBlock.FACING);
            Direction leftSide = facing.m_122428_();
            Direction rightSide = facing.m_122427_();

            // The two directions from m_122428_ and m_122427_ of the facing may only reach the
            // input slot. Down reaches only the output slot, and every other side gets nothing.
            if (side == leftSide || side == rightSide) {
                return inputHandlerOptional.cast();
            }
            if (side == Direction.DOWN) {
                return outputHandlerOptional.cast();
            }
            return LazyOptional.empty();
        }
        if (capability == ForgeCapabilities.ENERGY) {
            if (side == null) {
                return energyViewOptional.cast();
            }
            BlockState state = this.m_58900_();
            if (state.m_61138_(AtomizerBlock.FACING)) {
                // Energy is accepted only from the direction m_122424_ gives for the facing. A
                // null side gets the read-only view instead.
                Direction inputSide = state.m_61143_(AtomizerBlock.FACING).m_122424_();
                if (side == inputSide) {
                    return energyOptional.cast();
                }
            }
            return LazyOptional.empty();
        }
        return super.getCapability(capability, side);
    }

    /**
     * Capacity and maximum receive come from AtomixConfig when the entity is built, and the
     * maximum extract passed is 0.
     */
    private class MachineEnergyStorage extends EnergyStorage {
        private MachineEnergyStorage() {
            super(
                    AtomixConfig.atomizerEnergyCapacity(),
                    AtomixConfig.atomizerEnergyMaxReceive(),
                    0
            );
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int received = super.receiveEnergy(maxReceive, simulate);
            // Only a real, non-zero receive marks the entity and pushes to clients. Simulated or
            // refused transfers cause no updates.
            if (received > 0 && !simulate) {
                AtomizerBlockEntity.this.m_6596_();
                if (AtomizerBlockEntity.this.f_58857_ instanceof ServerLevel serverLevel) {
                    AtomizerBlockEntity.this.syncClientRender(serverLevel);
                }
            }
            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            // Always returns 0, so outside handlers can never draw energy. Only consumeEnergy
            // lowers the level.
            return 0;
        }

        private void setEnergy(int energy) {
            // Clamps to between 0 and capacity, so a negative or oversized saved value cannot
            // leave the storage out of range.
            this.energy = Math.max(0, Math.min(this.capacity, energy));
        }

        private boolean hasEnoughEnergy(int amount) {
            return energy >= amount;
        }

        private void consumeEnergy(int amount) {
            // The charge is all-or-nothing: a non-positive amount or a shortfall leaves energy
            // unchanged and sends no update.
            if (amount <= 0 || energy < amount) {
                return;
            }
            energy -= amount;
            AtomizerBlockEntity.this.m_6596_();
            if (AtomizerBlockEntity.this.f_58857_ instanceof ServerLevel serverLevel) {
                AtomizerBlockEntity.this.syncClientRender(serverLevel);
            }
        }
    }

    /**
     * Forwards stored and maximum energy from energyStorage. Both transfer methods return 0, and
     * both can-flags are false.
     */
    private class ReadOnlyEnergyView implements IEnergyStorage {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            return 0;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            return 0;
        }

        @Override
        public int getEnergyStored() {
            return AtomizerBlockEntity.this.energyStorage.getEnergyStored();
        }

        @Override
        public int getMaxEnergyStored() {
            return AtomizerBlockEntity.this.energyStorage.getMaxEnergyStored();
        }

        @Override
        public boolean canExtract() {
            return false;
        }

        @Override
        public boolean canReceive() {
            return false;
        }
    }
}
