/*
 * Runs a powered plant-growing machine that holds one plant item, one substrate block item, nine
 * output slots and three upgrade slots. The static tick spends energy each tick to raise a
 * progress counter until it reaches the plant's growth time. It then rolls a list of produced
 * items and inserts them into the output slots. When level.f_46443_ is set, tick only mirrors
 * progress and spawns particles. canStoreOutput must run directly before storeOutput, because it
 * rolls the outputs into checkedOutputs, which storeOutput then inserts. State is saved, loaded
 * and synced through the tag methods, and item and energy capabilities are exposed per side.
 */
package hu.renvetra.block.entity;

import hu.renvetra.block.PlantGrowthChamberBlock;
import hu.renvetra.config.AtomixConfig;
import hu.renvetra.item.LuckUpgradeItem;
import hu.renvetra.item.SpeedUpgradeItem;
import hu.renvetra.menu.PlantGrowthChamberMenu;
import hu.renvetra.registry.ModBlockEntities;
import hu.renvetra.registry.ModItems;
import hu.renvetra.registry.ModParticles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlantGrowthChamberBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Slot layout of itemHandler: 0 holds the plant, 1 to 9 are outputs and 10 holds the
     * substrate. OUTPUT_END is exclusive in every loop (slot < OUTPUT_END), so it can share the
     * value 10 with SUBSTRATE_SLOT without overlapping it.
     */
    public static final int PLANT_SLOT = 0;
    public static final int OUTPUT_START = 1;
    public static final int OUTPUT_END = 10;
    public static final int SUBSTRATE_SLOT = 10;

    /**
     * Upgrade slots as the code reads them: slot 0 holds the collector upgrade, slot 1 the speed
     * upgrade and slot 2 the luck upgrade.
     */
    private static final int UPGRADE_SLOTS = 3;
    /**
     * Each chance is compared against a level.f_46441_.m_188501_() draw, and a bonus is given only
     * when the draw is below it. For example, 0.10f yields a bonus seed only on draws under 0.10.
     */
    private static final float BONUS_SEED_CHANCE = 0.10f;
    private static final float BONUS_SAPLING_CHANCE = 0.05f;
    private static final float BONUS_TREE_FRUIT_CHANCE = 0.08f;
    private static final float BONUS_POISONOUS_POTATO_CHANCE = 0.04f;
    private static final float BONUS_CHORUS_FLOWER_CHANCE = 0.12f;
    private static final float GENERIC_SEED_RETURN_CHANCE = 0.02f;
    /**
     * Height of the light particle above the block's base y; the sum is 1.65625.
     */
    private static final double LIGHT_PARTICLE_Y = 0.6875D + 0.96875D;

    /**
     * Counted in ticks. It is reset to 0 when an output is stored or the plant or substrate
     * changes. When a finished batch cannot be stored, it is pinned at getGrowthTime().
     */
    private int progress;
    /**
     * Holds the list rolled by the latest canStoreOutput call on a ServerLevel, so that
     * storeOutput inserts exactly what was checked for room.
     */
    private List<ItemStack> checkedOutputs = List.of();

    /**
     * Eleven slots, indexed 0 to 10, matching the slot constants above.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(11) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Output slots accept any item, so insertOutput is limited only by stack sizes and
            // slot limits.
            if (slot == PLANT_SLOT) {
                return isPlant(stack);
            }

            if (slot == SUBSTRATE_SLOT) {
                return isSubstrateItem(stack);
            }

            return true;
        }

        @Override
        public int getSlotLimit(int slot) {
            // A limit of one keeps a single plant and a single substrate in place; growth time and
            // substrate checks look only at that one item.
            if (slot == PLANT_SLOT || slot == SUBSTRATE_SLOT) {
                return 1;
            }

            return super.getSlotLimit(slot);
        }

        @Override
        protected void onContentsChanged(int slot) {
            // A new plant or substrate restarts growth, so it does not inherit the previous item's
            // progress. The reset is skipped when f_58857_.f_46443_ is set. Changes to output
            // slots never reset progress.
            if ((slot == PLANT_SLOT || slot == SUBSTRATE_SLOT) && (f_58857_ == null || !f_58857_.f_46443_)) {
                progress = 0;
            }

            // Every slot change, including extraction from the outputs, marks the entity changed
            // and runs the sync path.
            setChangedAndSync();
        }
    };

    /**
     * Upgrade changes only sync; they do not reset progress. The next tick reads the new speed or
     * luck upgrade through getGrowthTime and getEnergyPerTick.
     */
    private final ItemStackHandler upgradeHandler = new ItemStackHandler(UPGRADE_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChangedAndSync();
        }
    };

    /**
     * These LazyOptionals are not final because reviveCaps replaces them after invalidateCaps has
     * invalidated them.
     */
    private LazyOptional<ItemStackHandler> itemHandlerOptional = LazyOptional.of(() -> itemHandler);
    /**
     * Offers only the output slots, for extraction only; getCapability returns it for the DOWN
     * side.
     */
    private LazyOptional<IItemHandler> bottomOutputHandler = LazyOptional.of(BottomOutputItemHandler::new);
    private final MachineEnergyStorage energyStorage = new MachineEnergyStorage();
    private LazyOptional<IEnergyStorage> energyHandler = LazyOptional.of(() -> energyStorage);
    /**
     * Defaults to true; loading also treats a missing "enabled" key as true.
     */
    private boolean enabled = true;

    /**
     * Exposes three ints to the menu: index 0 is stored energy, 1 is capacity, and 2 is enabled as
     * 1 or 0. Any other index reads 0.
     */
    private final ContainerData containerData = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> energyStorage.getEnergyStored();
                case 1 -> energyStorage.getMaxEnergyStored();
                case 2 -> enabled ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // Index 0 goes through setEnergy, which clamps the value to the range 0 to capacity.
            // Index 2 is true only for the value 1. Index 1 is ignored, since capacity comes from
            // the config.
            if (index == 0) {
                energyStorage.setEnergy(value);
            } else if (index == 2) {
                enabled = value == 1;
            }
        }

        @Override
        public int m_6499_() {
            // Must equal the number of indices the switch above answers.
            return 3;
        }
    };

    public PlantGrowthChamberBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PLANT_GROWTH_CHAMBER.get(), pos, state);
    }

    /**
     * A single static ticker serves both sides. Side effects such as consuming energy, storing
     * output and syncing happen only when level.f_46443_ is unset.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, PlantGrowthChamberBlockEntity blockEntity) {
        // On this side, progress is advanced locally without consuming energy and capped at the
        // growth time. The next synced tag loaded in onDataPacket overwrites it.
        if (level.f_46443_) {
            ItemStack plantStack = blockEntity.itemHandler.getStackInSlot(PLANT_SLOT);
            ItemStack substrateStack = blockEntity.itemHandler.getStackInSlot(SUBSTRATE_SLOT);

            if (!plantStack.m_41619_()
                    && blockEntity.enabled
                    && isValidSubstrate(plantStack, substrateStack, level, pos)
                    && blockEntity.energyStorage.hasEnoughEnergy(blockEntity.getEnergyPerTick())
                    && blockEntity.progress < blockEntity.getGrowthTime()) {
                blockEntity.progress++;
            }

            // The particle is attempted on every tick of this branch, whether or not growth
            // advanced.
            spawnLightParticle(level, pos, blockEntity);
            return;
        }

        ItemStack plantStack = blockEntity.itemHandler.getStackInSlot(PLANT_SLOT);
        ItemStack substrateStack = blockEntity.itemHandler.getStackInSlot(SUBSTRATE_SLOT);

        // While disabled, nothing changes and progress is kept, so growth resumes from the same
        // point when the machine is enabled again.
        if (!blockEntity.enabled) {
            return;
        }

        // With no plant or an unsuitable substrate, progress drops to 0. The sync runs only when
        // the value actually changes, not on every idle tick.
        if (plantStack.m_41619_() || !isValidSubstrate(plantStack, substrateStack, level, pos)) {
            if (blockEntity.progress != 0) {
                blockEntity.progress = 0;
                blockEntity.setChangedAndSync();
            }

            return;
        }

        // Progress already at the growth time means an earlier finish found no room. The store is
        // retried each tick without spending energy. Each retry calls canStoreOutput, which rolls
        // a fresh output list.
        if (blockEntity.progress >= blockEntity.getGrowthTime()) {
            if (blockEntity.canStoreOutput(plantStack)) {
                blockEntity.storeOutput(plantStack, level);
                blockEntity.progress = 0;
                blockEntity.setChangedAndSync();
            }

            return;
        }

        // Without enough energy for a full tick's cost, growth stalls but progress is kept.
        if (!blockEntity.energyStorage.hasEnoughEnergy(blockEntity.getEnergyPerTick())) {
            return;
        }

        // Energy is paid before progress moves. For a plant whose time is minutes(2) = 2400 ticks
        // with no speed upgrade, the 2400th powered tick completes the batch.
        blockEntity.energyStorage.consumeEnergy(blockEntity.getEnergyPerTick());
        blockEntity.progress++;

        // Completion is checked right after the increment, so the output is stored in the same
        // tick. If there is no room, progress is pinned at the current growth time, and the check
        // at the top of tick handles retries from then on.
        if (blockEntity.progress >= blockEntity.getGrowthTime()) {
            if (blockEntity.canStoreOutput(plantStack)) {
                blockEntity.storeOutput(plantStack, level);
                blockEntity.progress = 0;
            } else {
                blockEntity.progress = blockEntity.getGrowthTime();
            }
        }

        // A full sync happens only when progress is 0 (just produced) or a multiple of 20, such as
        // 20 or 40. Other ticks only call m_6596_, which limits how often block updates go out.
        if (blockEntity.progress == 0 || blockEntity.progress % 20 == 0) {
            blockEntity.setChangedAndSync();
        } else {
            blockEntity.m_6596_();
        }
    }

    /**
     * Particles need the machine enabled and some energy stored. They are emitted only on ticks
     * where level.f_46441_.m_188503_(24) returns 0.
     */
    private static void spawnLightParticle(Level level, BlockPos pos, PlantGrowthChamberBlockEntity blockEntity) {
        if (!blockEntity.enabled || blockEntity.energyStorage.getEnergyStored() <= 0) {
            return;
        }

        if (level.f_46441_.m_188503_(24) != 0) {
            return;
        }

        // The x and z offsets from the block centre are (draw − 0.5) × 0.08. The y value is fixed
        // at LIGHT_PARTICLE_Y above the block.
        double x = pos.m_123341_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.08D;
        double y = pos.m_123342_() + LIGHT_PARTICLE_Y;
        double z = pos.m_123343_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.08D;

        level.m_7106_(ModParticles.PLANT_LIGHT.get(), x, y, z, 0.0D, -0.006D, 0.0D);
    }

    public ItemStackHandler getItemHandler() { return itemHandler; }
    public ItemStackHandler getUpgradeHandler() { return upgradeHandler; }

    /**
     * Only upgrade slot 0 is checked. Both collector methods return nothing unless it holds
     * COLLECTOR_UPGRADE.
     */
    public boolean hasCollectorUpgrade() {
        ItemStack upgradeStack = upgradeHandler.getStackInSlot(0);
        return !upgradeStack.m_41619_() && upgradeStack.m_150930_(ModItems.COLLECTOR_UPGRADE.get());
    }

    public int getProgress() { return progress; }

    /**
     * Recomputed on every call, so swapping the speed upgrade in slot 1 mid-growth moves the
     * finish line for the current batch.
     */
    public int getGrowthTime() {
        return SpeedUpgradeItem.applyToTime(getGrowthTimeForPlant(itemHandler.getStackInSlot(PLANT_SLOT)), upgradeHandler.getStackInSlot(1));
    }

    /**
     * The base cost comes from AtomixConfig and is scaled by the same slot-1 speed upgrade that
     * scales time.
     */
    private int getEnergyPerTick() {
        return SpeedUpgradeItem.applyToEnergy(AtomixConfig.plantEnergyPerTick(), upgradeHandler.getStackInSlot(1));
    }

    /**
     * Twenty ticks per second; minutes(3) is 3 × 60 × 20 = 3600 ticks.
     */
    private static int seconds(int seconds) {
        return seconds * 20;
    }

    private static int minutes(int minutes) {
        return seconds(minutes * 60);
    }

    /**
     * The first matching row wins. Rows run from minutes(2) = 2400 ticks to minutes(8) = 9600
     * ticks. Tree saplings and any other plant take their times from AtomixConfig.
     */
    private static int getGrowthTimeForPlant(ItemStack plantStack) {
        if (plantStack.m_150930_(Items.f_41911_) || plantStack.m_150930_(Items.f_41910_)) return minutes(2);
        if (plantStack.m_150930_(Items.f_41909_) || plantStack.m_150930_(Items.f_41982_)) return minutes(3);
        if (plantStack.m_150930_(Items.f_42780_) || plantStack.m_150930_(Items.f_151079_)) return minutes(4);
        if (plantStack.m_150930_(Items.f_42404_) || plantStack.m_150930_(Items.f_42619_) || plantStack.m_150930_(Items.f_42620_) || plantStack.m_150930_(Items.f_42733_)) return minutes(5);
        if (plantStack.m_150930_(Items.f_42533_) || plantStack.m_150930_(Items.f_271133_) || plantStack.m_150930_(Items.f_276594_)) return minutes(6);
        if (plantStack.m_150930_(Items.f_42578_) || plantStack.m_150930_(Items.f_42577_) || plantStack.m_150930_(Items.f_42588_)) return minutes(7);
        if (plantStack.m_150930_(Items.f_42003_)) return minutes(8);
        if (isTreeSapling(plantStack)) return AtomixConfig.plantTreeGrowthTicks();
        return AtomixConfig.plantFallbackGrowthTicks();
    }

    public int getEnergyStored() { return energyStorage.getEnergyStored(); }
    public int getMaxEnergyStored() { return energyStorage.getMaxEnergyStored(); }
    public int getCurrentEnergyPerTick() { return getEnergyPerTick(); }
    public boolean isEnabled() { return enabled; }

    /**
     * The change is written and synced only when the flag actually changes.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }

        this.enabled = enabled;
        setChangedAndSync();
    }

    public ContainerData getContainerData() { return containerData; }

    /**
     * Does nothing when f_58857_ is null or f_58857_.f_46443_ is set. Each slot of both handlers
     * is placed in turn into the one-slot container, passed to Containers.m_19002_, and then
     * cleared to ItemStack.f_41583_ before the next slot. The handlers themselves are not cleared
     * here.
     */
    public void dropContents() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        SimpleContainer inventory = new SimpleContainer(1);
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            inventory.m_6836_(0, itemHandler.getStackInSlot(i));
            Containers.m_19002_(f_58857_, f_58858_, inventory);
            inventory.m_6836_(0, ItemStack.f_41583_);
        }
        for (int i = 0; i < upgradeHandler.getSlots(); i++) {
            inventory.m_6836_(0, upgradeHandler.getStackInSlot(i));
            Containers.m_19002_(f_58857_, f_58858_, inventory);
            inventory.m_6836_(0, ItemStack.f_41583_);
        }
    }

    /**
     * With a ServerLevel the whole rolled output list is checked, and storeOutput inserts that
     * same list. Otherwise only the main output is simulated against the real slots.
     */
    private boolean canStoreOutput(ItemStack plantStack) {
        // Each call rolls createOutputs anew, so bonus results change between calls. A call that
        // returns false still overwrites checkedOutputs.
        if (f_58857_ instanceof ServerLevel serverLevel) {
            checkedOutputs = createOutputs(plantStack, serverLevel);
            return canStoreOutputs(checkedOutputs);
        }

        return insertOutput(createMainOutput(plantStack), true).m_41619_();
    }

    /**
     * Relies on tick calling canStoreOutput immediately before this method. Leftovers from
     * insertOutput are dropped because room was already confirmed.
     */
    private void storeOutput(ItemStack plantStack, Level level) {
        if (level instanceof ServerLevel) {
            for (ItemStack output : checkedOutputs) {
                insertOutput(output, false);
            }

            return;
        }

        insertOutput(createMainOutput(plantStack), false);
    }

    // A Plant Growth Chamber csak akkor termeljen új hozamot, ha tud azonnal helyet adni neki.
    // Ha a slotokban nincs hely, a chamber áll, és sem a stack, sem a kimenet nem törlődhet.

    private List<ItemStack> createOutputs(ItemStack plantStack, ServerLevel level) {
        // Plants with an explicit output give only their main output. Other plants give their loot
        // drops, or the main output when there are none, plus a possible generic seed return. Luck
        // and the bonus rolls apply to both cases and are appended after the main items.
        List<ItemStack> outputs = new ArrayList<>();
        ItemStack mainOutput = ItemStack.f_41583_;

        // A tree sapling counts as explicit only when a matching log item can be found, so it
        // skips loot drops.
        if (hasExplicitOutput(plantStack)) {
            mainOutput = createMainOutput(plantStack);
            outputs.add(mainOutput);
        } else {
            List<ItemStack> lootOutputs = createLootOutputs(plantStack, level);
            outputs.addAll(lootOutputs);
            if (!lootOutputs.isEmpty()) {
                mainOutput = lootOutputs.get(0);
            }

            // Reached when the plant is not a BlockItem or its block dropped nothing, so each
            // harvest still yields at least one stack.
            if (outputs.isEmpty()) {
                mainOutput = createMainOutput(plantStack);
                outputs.add(mainOutput);
            }

            ItemStack returnedSeed = createGenericSeedReturnOutput(plantStack, level);
            if (!returnedSeed.m_41619_()) {
                outputs.add(returnedSeed);
            }
        }

        // For loot plants the main output is the first drop, so luck duplicates that stack.
        ItemStack luckMainOutput = createLuckMainOutput(mainOutput, level);
        if (!luckMainOutput.m_41619_()) {
            outputs.add(luckMainOutput);
        }

        // Each bonus helper checks its own plant type and draws independently, so one harvest can
        // gain several bonuses.
        ItemStack bonusSeed = createBonusSeedOutput(plantStack, level);
        if (!bonusSeed.m_41619_()) {
            outputs.add(bonusSeed);
        }

        ItemStack bonusSapling = createBonusSaplingOutput(plantStack, level);
        if (!bonusSapling.m_41619_()) {
            outputs.add(bonusSapling);
        }

        ItemStack bonusTreeFruit = createBonusTreeFruitOutput(plantStack, level);
        if (!bonusTreeFruit.m_41619_()) {
            outputs.add(bonusTreeFruit);
        }

        ItemStack bonusPotato = createBonusPoisonousPotatoOutput(plantStack, level);
        if (!bonusPotato.m_41619_()) {
            outputs.add(bonusPotato);
        }

        ItemStack bonusChorusFlower = createBonusChorusFlowerOutput(plantStack, level);
        if (!bonusChorusFlower.m_41619_()) {
            outputs.add(bonusChorusFlower);
        }

        return outputs;
    }

    /**
     * The extra count comes from the luck upgrade in slot 2 and is capped at the main output's
     * m_41741_(). For example, a roll of 20 against a cap of 16 gives a copy with count 16. A roll
     * of 0 or less, or an empty main output, gives nothing.
     */
    private ItemStack createLuckMainOutput(ItemStack mainOutput, ServerLevel level) {
        int bonusCount = LuckUpgradeItem.rollBonusMainOutputCount(upgradeHandler.getStackInSlot(2), level.f_46441_);
        if (mainOutput.m_41619_() || bonusCount <= 0) {
            return ItemStack.f_41583_;
        }

        ItemStack bonusOutput = mainOutput.m_41777_();
        bonusOutput.m_41764_(Math.min(bonusOutput.m_41741_(), bonusCount));
        return bonusOutput;
    }

    /**
     * Builds the drops of the plant block's default state after it is aged to maturity. The drops
     * are computed at this chamber's own position.
     */
    private List<ItemStack> createLootOutputs(ItemStack plantStack, ServerLevel level) {
        if (!(plantStack.m_41720_() instanceof BlockItem blockItem)) {
            return List.of();
        }

        BlockState blockState = blockItem.m_40614_().m_49966_();
        blockState = applyMatureGrowthStage(blockState);
        List<ItemStack> drops = Block.m_49869_(blockState, level, f_58858_, null);
        // Drops that fail the m_41619_ check are removed, and each remaining drop is copied.
        return drops.stream().filter(stack -> !stack.m_41619_()).map(ItemStack::m_41777_).toList();
    }

    private static ItemStack createGenericSeedReturnOutput(ItemStack plantStack, ServerLevel level) {
        // Tree saplings never get this return; they have their own sapling bonus instead.
        if (isTreeSapling(plantStack) || level.f_46441_.m_188501_() >= GENERIC_SEED_RETURN_CHANCE) {
            return ItemStack.f_41583_;
        }

        ItemStack seedStack = plantStack.m_41777_();
        seedStack.m_41764_(1);
        return seedStack;
    }

    /**
     * The real inventory is copied through an NBT round trip into a fresh handler. Inserts into
     * that copy accumulate across outputs, so two outputs competing for the last free room are
     * both accounted for. Only slots 1 to 9 are filled, and one stack that does not fit fails the
     * whole list.
     */
    private boolean canStoreOutputs(List<ItemStack> outputs) {
        ItemStackHandler simulatedInventory = new ItemStackHandler(itemHandler.getSlots());
        simulatedInventory.deserializeNBT(itemHandler.serializeNBT());

        for (ItemStack output : outputs) {
            ItemStack remaining = output.m_41777_();

            for (int slot = OUTPUT_START; slot < OUTPUT_END && !remaining.m_41619_(); slot++) {
                remaining = simulatedInventory.insertItem(slot, remaining, false);
            }

            if (!remaining.m_41619_()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fills output slots 1 to 9 in order and returns whatever is left. With simulate true, the
     * real slots are left unchanged.
     */
    private ItemStack insertOutput(ItemStack output, boolean simulate) {
        ItemStack remaining = output;

        for (int slot = OUTPUT_START; slot < OUTPUT_END && !remaining.m_41619_(); slot++) {
            remaining = itemHandler.insertItem(slot, remaining, simulate);
        }

        return remaining;
    }

    /**
     * Takes up to maxAmount from the first output slot that yields anything and never combines
     * several slots. It returns ItemStack.f_41583_ when maxAmount is 0 or less, or when there is
     * no collector upgrade.
     */
    public ItemStack extractOutputForCollector(int maxAmount) {
        if (maxAmount <= 0 || !hasCollectorUpgrade()) {
            return ItemStack.f_41583_;
        }

        for (int slot = OUTPUT_START; slot < OUTPUT_END; slot++) {
            ItemStack extracted = itemHandler.extractItem(slot, maxAmount, false);
            if (!extracted.m_41619_()) {
                return extracted;
            }
        }

        return ItemStack.f_41583_;
    }

    /**
     * Mirrors extractOutputForCollector with simulate true, so callers can check the result before
     * extracting for real.
     */
    public ItemStack simulateOutputForCollector(int maxAmount) {
        if (maxAmount <= 0 || !hasCollectorUpgrade()) {
            return ItemStack.f_41583_;
        }

        for (int slot = OUTPUT_START; slot < OUTPUT_END; slot++) {
            ItemStack extracted = itemHandler.extractItem(slot, maxAmount, true);
            if (!extracted.m_41619_()) {
                return extracted;
            }
        }

        return ItemStack.f_41583_;
    }

    /**
     * Uses a translation key, unlike the literal substrate texts further down.
     */
    @Override
    public Component m_5446_() { return Component.m_237115_("block.atomix.plant_growth_chamber"); }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new PlantGrowthChamberMenu(containerId, inventory, this);
    }

    @Override
    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // A null side gets the full 11-slot handler. The DOWN side gets the extract-only output
        // view. Every other face gets no item access.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            if (side == null) {
                return itemHandlerOptional.cast();
            }

            if (side == Direction.DOWN) {
                return bottomOutputHandler.cast();
            }

            return LazyOptional.empty();
        }

        if (cap == ForgeCapabilities.ENERGY) {
            // Energy is accepted from a null side or from the face opposite FACING.
            if (side == null || isBackSide(side)) {
                return energyHandler.cast();
            }

            return LazyOptional.empty();
        }

        return super.getCapability(cap, side);
    }

    /**
     * Returns false when the block state lacks FACING, so such a state exposes energy only to a
     * null side.
     */
    private boolean isBackSide(Direction side) {
        if (!m_58900_().m_61138_(PlantGrowthChamberBlock.FACING)) {
            return false;
        }

        Direction facing = m_58900_().m_61143_(PlantGrowthChamberBlock.FACING);
        return side == facing.m_122424_();
    }

    /**
     * All three cached optionals are invalidated so holders drop their references; reviveCaps
     * builds new ones.
     */
    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemHandlerOptional.invalidate();
        bottomOutputHandler.invalidate();
        energyHandler.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        itemHandlerOptional = LazyOptional.of(() -> itemHandler);
        bottomOutputHandler = LazyOptional.of(BottomOutputItemHandler::new);
        energyHandler = LazyOptional.of(() -> energyStorage);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("inventory", itemHandler.serializeNBT());
        tag.m_128365_("upgrades", upgradeHandler.serializeNBT());
        tag.m_128405_("progress", progress);
        tag.m_128405_("energy", energyStorage.getEnergyStored());
        tag.m_128379_("enabled", enabled);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("inventory")) {
            // A stored Size below 11 is raised to 11, so deserializeNBT always leaves the handler
            // with every slot up to SUBSTRATE_SLOT.
            CompoundTag inventoryTag = tag.m_128469_("inventory").m_6426_();

            if (inventoryTag.m_128451_("Size") < OUTPUT_END + 1) {
                inventoryTag.m_128405_("Size", OUTPUT_END + 1);
            }

            itemHandler.deserializeNBT(inventoryTag);
        }
        if (tag.m_128441_("upgrades")) {
            upgradeHandler.deserializeNBT(tag.m_128469_("upgrades"));
        }
        progress = tag.m_128451_("progress");
        energyStorage.setEnergy(tag.m_128451_("energy"));
        // A tag without the "enabled" key loads as enabled.
        enabled = !tag.m_128441_("enabled") || tag.m_128471_("enabled");
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // Loads the packet's tag through the same load path as saved data, replacing any progress
        // predicted locally.
        m_142466_(pkt.m_131708_());
    }

    /**
     * LIT is updated first so the block state matches the energy level. Then the entity is marked
     * changed, and, when f_58857_.f_46443_ is unset, m_7260_ is called with the current state and
     * flag 3.
     */
    private void setChangedAndSync() {
        updateLitState();
        m_6596_();

        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * LIT is written only when the state has the property, f_58857_.f_46443_ is unset, and the
     * value differs from energy > 0. This avoids rewriting the block state on every sync.
     */
    private void updateLitState() {
        if (f_58857_ == null
                || f_58857_.f_46443_
                || !m_58900_().m_61138_(PlantGrowthChamberBlock.LIT)) {
            return;
        }

        boolean shouldBeLit = energyStorage.getEnergyStored() > 0;
        if (m_58900_().m_61143_(PlantGrowthChamberBlock.LIT) != shouldBeLit) {
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(PlantGrowthChamberBlock.LIT, shouldBeLit), 3);
        }
    }

    /**
     * Maps its slots 0 to 8 onto internal slots 1 to 9. Inserts are refused by returning the stack
     * unchanged. Out-of-range slots read as ItemStack.f_41583_ with limit 0.
     */
    private class BottomOutputItemHandler implements IItemHandler {
        @Override
        public int getSlots() {
            return OUTPUT_END - OUTPUT_START;
        }

        @Override
        public @NotNull ItemStack getStackInSlot(int slot) {
            if (slot < 0 || slot >= getSlots()) {
                return ItemStack.f_41583_;
            }

            return itemHandler.getStackInSlot(toInternalSlot(slot));
        }

        @Override
        public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
            return stack;
        }

        @Override
        public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (slot < 0 || slot >= getSlots()) {
                return ItemStack.f_41583_;
            }

            return itemHandler.extractItem(toInternalSlot(slot), amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            if (slot < 0 || slot >= getSlots()) {
                return 0;
            }

            return itemHandler.getSlotLimit(toInternalSlot(slot));
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return false;
        }

        /**
         * For example, external slot 0 becomes slot 1 and slot 8 becomes slot 9.
         */
        private int toInternalSlot(int slot) {
            return OUTPUT_START + slot;
        }
    }

    /**
     * Capacity and receive rate come from AtomixConfig, and the max extract is 0. Energy leaves
     * only through consumeEnergy.
     */
    private class MachineEnergyStorage extends EnergyStorage {
        private MachineEnergyStorage() {
            super(AtomixConfig.plantEnergyCapacity(), AtomixConfig.plantEnergyMaxReceive(), 0);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Syncs only when energy was really added, not for simulated or zero transfers.
            int received = super.receiveEnergy(maxReceive, simulate);

            if (received > 0 && !simulate) {
                setChangedAndSync();
            }

            return received;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            // Always returns 0, so no outside handler can drain the machine.
            return 0;
        }

        /**
         * Clamps to the range 0 to capacity. With a capacity of 10000, a value of 12000 becomes
         * 10000 and −5 becomes 0. The lit state is refreshed only when the stored amount crosses
         * zero.
         */
        private void setEnergy(int energy) {
            boolean wasLit = this.energy > 0;
            this.energy = Math.max(0, Math.min(capacity, energy));

            if (wasLit != (this.energy > 0)) {
                updateLitState();
            }
        }

        private boolean hasEnoughEnergy(int amount) {
            return energy >= amount;
        }

        /**
         * Ignores amounts of 0 or less and amounts larger than what is stored. It does not sync by
         * itself; tick marks the entity after spending.
         */
        private void consumeEnergy(int amount) {
            if (amount <= 0 || energy < amount) {
                return;
            }

            boolean wasLit = energy > 0;
            energy -= amount;

            if (wasLit != (energy > 0)) {
                updateLitState();
            }
        }
    }

    /**
     * Block items whose block is BonemealableBlock count as plants unless they are substrate-only
     * blocks. The explicit list adds items the bonemeal test does not cover.
     */
    public static boolean isPlant(ItemStack stack) {
        if (isSubstrateOnlyPlantSlotBlock(stack)) {
            return false;
        }

        return isExplicitPlant(stack)
                || (stack.m_41720_() instanceof BlockItem blockItem
                && blockItem.m_40614_() instanceof BonemealableBlock);
    }

    /**
     * Keeps blocks that serve as substrates, including every dirt-like block, out of the plant
     * slot even when their block is BonemealableBlock.
     */
    private static boolean isSubstrateOnlyPlantSlotBlock(ItemStack stack) {
        if (!(stack.m_41720_() instanceof BlockItem blockItem)) {
            return false;
        }

        BlockState blockState = blockItem.m_40614_().m_49966_();
        return isDirtLike(blockState)
                || blockState.m_60713_(Blocks.f_49992_)
                || blockState.m_60713_(Blocks.f_49993_)
                || blockState.m_60713_(Blocks.f_50135_)
                || blockState.m_60713_(Blocks.f_50259_)
                || blockState.m_60713_(Blocks.f_49994_);
    }

    /**
     * Any block item may sit here. Whether it suits the plant is checked by isValidSubstrate on
     * each tick, so an unsuitable block only makes the machine idle.
     */
    public static boolean isSubstrateItem(ItemStack stack) {
        return stack.m_41720_() instanceof BlockItem;
    }

    /**
     * The checks mirror isValidSubstrate in the same order, so the text matches the rule actually
     * applied. The strings are literal, not translated.
     */
    public static Component getRequiredSubstrateDescription(ItemStack plantStack) {
        if (plantStack.m_41619_()) return Component.m_237113_("Required: place a plant first");
        if (plantStack.m_150930_(Items.f_42588_)) return Component.m_237113_("Required: Soul Sand");
        if (plantStack.m_150930_(Items.f_42003_)) return Component.m_237113_("Required: End Stone");
        if (plantStack.m_150930_(Items.f_41982_)) return Component.m_237113_("Required: Sand or Red Sand");
        if (plantStack.m_150930_(Items.f_42533_)) return Component.m_237113_("Required: Jungle Log or Jungle Wood");
        if (plantStack.m_150930_(Items.f_42404_) || plantStack.m_150930_(Items.f_42733_)
                || plantStack.m_150930_(Items.f_42578_) || plantStack.m_150930_(Items.f_42577_)
                || plantStack.m_150930_(Items.f_42619_) || plantStack.m_150930_(Items.f_42620_)) {
            return Component.m_237113_("Required: Farmland");
        }
        if (plantStack.m_150930_(Items.f_41909_)) return Component.m_237113_("Required: Dirt, Grass Block, Sand, or Red Sand");
        if (plantStack.m_150930_(Items.f_41911_)) return Component.m_237113_("Required: Dirt, Grass Block, Podzol, Sand, or Gravel");
        if (isTreeSapling(plantStack)) return Component.m_237113_("Required: Dirt, Grass Block, Podzol, Moss, Mud, or Farmland");
        if (plantStack.m_41720_() instanceof BlockItem blockItem && blockItem.m_40614_() instanceof IPlantable) {
            return Component.m_237113_("Required: a block that can sustain this plant");
        }

        return Component.m_237113_("Required: Dirt, Grass Block, Podzol, Moss, Mud, or Farmland");
    }

    /**
     * Order matters: fixed plant-to-block rules come first, then IPlantable plants ask the
     * substrate's default state whether it can sustain them. Everything else needs a dirt-like
     * block. The real block at pos is never read; only level and pos are passed to
     * canSustainPlant.
     */
    public static boolean isValidSubstrate(ItemStack plantStack, ItemStack substrateStack, Level level, BlockPos pos) {
        if (plantStack.m_41619_() || substrateStack.m_41619_() || !(substrateStack.m_41720_() instanceof BlockItem blockItem)) {
            return false;
        }

        BlockState substrateState = blockItem.m_40614_().m_49966_();

        if (plantStack.m_150930_(Items.f_42588_)) {
            return substrateState.m_60713_(Blocks.f_50135_);
        }

        if (plantStack.m_150930_(Items.f_42003_)) {
            return substrateState.m_60713_(Blocks.f_50259_);
        }

        if (plantStack.m_150930_(Items.f_41982_)) {
            return substrateState.m_60713_(Blocks.f_49992_) || substrateState.m_60713_(Blocks.f_49993_);
        }

        if (plantStack.m_150930_(Items.f_42533_)) {
            return substrateState.m_60713_(Blocks.f_50002_) || substrateState.m_60713_(Blocks.f_50014_);
        }

        if (plantStack.m_150930_(Items.f_42404_) || plantStack.m_150930_(Items.f_42733_)
                || plantStack.m_150930_(Items.f_42578_) || plantStack.m_150930_(Items.f_42577_)
                || plantStack.m_150930_(Items.f_42619_) || plantStack.m_150930_(Items.f_42620_)) {
            return substrateState.m_60713_(Blocks.f_50093_);
        }

        if (plantStack.m_41720_() instanceof BlockItem plantItem
                && plantItem.m_40614_() instanceof IPlantable plantable) {
            return substrateState.canSustainPlant(level, pos, Direction.UP, plantable);
        }

        // Plants that are neither listed nor IPlantable, such as plain bonemealable block items,
        // accept any dirt-like substrate.
        return isDirtLike(substrateState);
    }

    private static boolean isDirtLike(BlockState state) {
        return state.m_60713_(Blocks.f_50493_)
                || state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_50599_)
                || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_152549_)
                || state.m_60713_(Blocks.f_152544_)
                || state.m_60713_(Blocks.f_220864_)
                || state.m_60713_(Blocks.f_50093_);
    }

    /**
     * The first matching item decides. Listed saplings map to fixed items, and other saplings try
     * a log found by name. Anything else returns a single copy of the plant itself.
     */
    public static ItemStack createMainOutput(ItemStack plantStack) {
        // Vanilla seed/item mainOutput példák.
        if (plantStack.m_150930_(Items.f_42404_)) return new ItemStack(Items.f_42405_);
        if (plantStack.m_150930_(Items.f_42733_)) return new ItemStack(Items.f_42732_);
        if (plantStack.m_150930_(Items.f_42578_)) return new ItemStack(Items.f_42028_);
        if (plantStack.m_150930_(Items.f_42577_)) return new ItemStack(Items.f_42046_);
        if (plantStack.m_150930_(Items.f_271133_)) return new ItemStack(Items.f_271471_);
        if (plantStack.m_150930_(Items.f_276594_)) return new ItemStack(Items.f_276698_);
        if (plantStack.m_150930_(Items.f_42003_)) return new ItemStack(Items.f_42730_);

        // Vanilla blokkos növények loot table nélkül is használhatóak legyenek.
        if (plantStack.m_150930_(Items.f_42619_)) return new ItemStack(Items.f_42619_);
        if (plantStack.m_150930_(Items.f_42620_)) return new ItemStack(Items.f_42620_);
        if (plantStack.m_150930_(Items.f_42780_)) return new ItemStack(Items.f_42780_);
        if (plantStack.m_150930_(Items.f_151079_)) return new ItemStack(Items.f_151079_);
        if (plantStack.m_150930_(Items.f_42533_)) return new ItemStack(Items.f_42533_);
        if (plantStack.m_150930_(Items.f_41911_)) return new ItemStack(Items.f_41911_);
        if (plantStack.m_150930_(Items.f_41909_)) return new ItemStack(Items.f_41909_);
        if (plantStack.m_150930_(Items.f_41982_)) return new ItemStack(Items.f_41982_);
        if (plantStack.m_150930_(Items.f_41910_)) return new ItemStack(Items.f_41910_);
        if (plantStack.m_150930_(Items.f_42588_)) return new ItemStack(Items.f_42588_);
        if (plantStack.m_150930_(Items.f_42799_)) return new ItemStack(Items.f_41837_);
        if (plantStack.m_150930_(Items.f_42800_)) return new ItemStack(Items.f_41838_);
        if (plantStack.m_150930_(Items.f_42801_)) return new ItemStack(Items.f_41839_);
        if (plantStack.m_150930_(Items.f_41826_)) return new ItemStack(Items.f_41840_);
        if (plantStack.m_150930_(Items.f_41827_)) return new ItemStack(Items.f_41841_);
        if (plantStack.m_150930_(Items.f_41828_)) return new ItemStack(Items.f_41842_);
        if (plantStack.m_150930_(Items.f_220175_)) return new ItemStack(Items.f_220179_);
        if (plantStack.m_150930_(Items.f_271375_)) return new ItemStack(Items.f_271090_);

        ItemStack genericTreeLog = createGenericTreeLogOutput(plantStack);
        if (!genericTreeLog.m_41619_()) {
            return genericTreeLog;
        }

        ItemStack fallback = plantStack.m_41777_();
        fallback.m_41764_(1);
        return fallback;
    }

    /**
     * Must cover the items createMainOutput maps directly, so they skip loot drops. Because &&
     * binds tighter than ||, the final sapling term requires both a sapling and a resolvable log.
     */
    private static boolean hasExplicitOutput(ItemStack plantStack) {
        return plantStack.m_150930_(Items.f_42404_)
                || plantStack.m_150930_(Items.f_42733_)
                || plantStack.m_150930_(Items.f_42578_)
                || plantStack.m_150930_(Items.f_42577_)
                || plantStack.m_150930_(Items.f_271133_)
                || plantStack.m_150930_(Items.f_276594_)
                || plantStack.m_150930_(Items.f_42003_)
                || plantStack.m_150930_(Items.f_42619_)
                || plantStack.m_150930_(Items.f_42620_)
                || plantStack.m_150930_(Items.f_42780_)
                || plantStack.m_150930_(Items.f_151079_)
                || plantStack.m_150930_(Items.f_42533_)
                || plantStack.m_150930_(Items.f_41911_)
                || plantStack.m_150930_(Items.f_41909_)
                || plantStack.m_150930_(Items.f_41982_)
                || plantStack.m_150930_(Items.f_41910_)
                || plantStack.m_150930_(Items.f_42588_)
                || isTreeSapling(plantStack) && !createGenericTreeLogOutput(plantStack).m_41619_();
    }

    /**
     * Sets the "age" property to its highest allowed value; for example, values 0 to 7 become 7.
     * States without such a property are returned unchanged.
     */
    private static BlockState applyMatureGrowthStage(BlockState blockState) {
        IntegerProperty ageProperty = findAgeProperty(blockState);
        if (ageProperty == null) {
            return blockState;
        }

        int maxAge = ageProperty.m_6908_().stream()
                .mapToInt(Integer::intValue)
                .max()
                .orElse(0);
        return blockState.m_61124_(ageProperty, maxAge);
    }

    /**
     * Returns the first IntegerProperty named "age", or null when the state has none.
     */
    private static IntegerProperty findAgeProperty(BlockState blockState) {
        for (Property<?> property : blockState.m_61147_()) {
            if (property instanceof IntegerProperty integerProperty && "age".equals(property.m_61708_())) {
                return integerProperty;
            }
        }

        return null;
    }

    /**
     * Gives one copy of the seed itself, only for the six listed seed crops.
     */
    private static ItemStack createBonusSeedOutput(ItemStack plantStack, Level level) {
        if (!isSeedCrop(plantStack)) {
            return ItemStack.f_41583_;
        }

        if (level.f_46441_.m_188501_() >= BONUS_SEED_CHANCE) {
            return ItemStack.f_41583_;
        }

        ItemStack bonusSeed = plantStack.m_41777_();
        bonusSeed.m_41764_(1);
        return bonusSeed;
    }

    private static boolean isSeedCrop(ItemStack plantStack) {
        return plantStack.m_150930_(Items.f_42404_)
                || plantStack.m_150930_(Items.f_42733_)
                || plantStack.m_150930_(Items.f_42578_)
                || plantStack.m_150930_(Items.f_42577_)
                || plantStack.m_150930_(Items.f_271133_)
                || plantStack.m_150930_(Items.f_276594_);
    }

    private static ItemStack createBonusPoisonousPotatoOutput(ItemStack plantStack, Level level) {
        if (!plantStack.m_150930_(Items.f_42620_)) {
            return ItemStack.f_41583_;
        }

        return level.f_46441_.m_188501_() < BONUS_POISONOUS_POTATO_CHANCE
                ? new ItemStack(Items.f_42675_)
                : ItemStack.f_41583_;
    }

    private static ItemStack createBonusChorusFlowerOutput(ItemStack plantStack, Level level) {
        if (!plantStack.m_150930_(Items.f_42003_)) {
            return ItemStack.f_41583_;
        }

        return level.f_46441_.m_188501_() < BONUS_CHORUS_FLOWER_CHANCE
                ? new ItemStack(Items.f_42003_)
                : ItemStack.f_41583_;
    }

    private static ItemStack createBonusSaplingOutput(ItemStack plantStack, Level level) {
        if (!isTreeSapling(plantStack) || level.f_46441_.m_188501_() >= BONUS_SAPLING_CHANCE) {
            return ItemStack.f_41583_;
        }

        ItemStack sapling = plantStack.m_41777_();
        sapling.m_41764_(1);
        return sapling;
    }

    /**
     * The draw happens before the plant check, so every harvest consumes one random value. Only
     * three listed saplings can actually receive a fruit.
     */
    private static ItemStack createBonusTreeFruitOutput(ItemStack plantStack, Level level) {
        if (level.f_46441_.m_188501_() >= BONUS_TREE_FRUIT_CHANCE) {
            return ItemStack.f_41583_;
        }

        if (plantStack.m_150930_(Items.f_42799_) || plantStack.m_150930_(Items.f_41828_)) {
            return new ItemStack(Items.f_42410_);
        }

        if (plantStack.m_150930_(Items.f_41826_)) {
            return new ItemStack(Items.f_42533_);
        }

        return ItemStack.f_41583_;
    }

    // ────────────────────────────────────────────────────────────────────────────────────
    // Ismeretlen fák / saplingek
    // ────────────────────────────────────────────────────────────────────────────────────

    public static boolean isTreeSapling(ItemStack stack) {
        // Besides the listed items, any item in the ItemTags.f_13180_ tag, or whose registry path
        // ends in "_sapling", counts. Items from any namespace can therefore qualify by name
        // alone.
        return stack.m_150930_(Items.f_42799_)
                || stack.m_150930_(Items.f_42800_)
                || stack.m_150930_(Items.f_42801_)
                || stack.m_150930_(Items.f_41826_)
                || stack.m_150930_(Items.f_41827_)
                || stack.m_150930_(Items.f_41828_)
                || stack.m_150930_(Items.f_220175_)
                || stack.m_150930_(Items.f_271375_)
                || stack.m_204117_(ItemTags.f_13180_)
                || getItemPath(stack).endsWith("_sapling");
    }

    /**
     * Looks up the derived names in the sapling's own namespace and returns the first one that
     * resolves. A path "foo_tree_sapling" tries foo_log, foo_wood and foo_tree_log. Because it
     * also ends in "_sapling", it then tries foo_tree_log, foo_tree_wood, foo_tree_stem and
     * foo_tree_hyphae.
     */
    private static ItemStack createGenericTreeLogOutput(ItemStack sapling) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(sapling.m_41720_());
        if (id == null) {
            return ItemStack.f_41583_;
        }

        String path = id.m_135815_();
        List<String> candidates = new ArrayList<>();

        if (path.endsWith("_tree_sapling")) {
            String base = path.substring(0, path.length() - "_tree_sapling".length());
            candidates.add(base + "_log");
            candidates.add(base + "_wood");
            candidates.add(base + "_tree_log");
        }

        if (path.endsWith("_sapling")) {
            String base = path.substring(0, path.length() - "_sapling".length());
            candidates.add(base + "_log");
            candidates.add(base + "_wood");
            candidates.add(base + "_stem");
            candidates.add(base + "_hyphae");
        }

        for (String candidate : candidates) {
            ResourceLocation candidateId = new ResourceLocation(id.m_135827_(), candidate);
            Item candidateItem = ForgeRegistries.ITEMS.getValue(candidateId);
            // Results that are null or equal to Items.f_41852_ are skipped, so only a real
            // registered item ends the search.
            if (candidateItem != null && candidateItem != Items.f_41852_) {
                return new ItemStack(candidateItem);
            }
        }

        // When no name in the sapling's namespace resolves, a vanilla wood name found inside the
        // path picks a fixed item.
        ItemStack vanillaLog = createVanillaLogFromSaplingName(path);
        if (!vanillaLog.m_41619_()) {
            return vanillaLog;
        }

        return ItemStack.f_41583_;
    }

    private static ItemStack createVanillaLogFromSaplingName(String path) {
        // "dark_oak" is tested before "oak" because it contains "oak". For example,
        // "dark_oak_sapling" gives Items.f_41842_, not Items.f_41837_.
        if (path.contains("dark_oak")) return new ItemStack(Items.f_41842_);
        if (path.contains("oak")) return new ItemStack(Items.f_41837_);
        if (path.contains("spruce")) return new ItemStack(Items.f_41838_);
        if (path.contains("birch")) return new ItemStack(Items.f_41839_);
        if (path.contains("jungle")) return new ItemStack(Items.f_41840_);
        if (path.contains("acacia")) return new ItemStack(Items.f_41841_);
        if (path.contains("mangrove")) return new ItemStack(Items.f_220179_);
        if (path.contains("cherry")) return new ItemStack(Items.f_271090_);

        return ItemStack.f_41583_;
    }

    private static String getItemPath(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? "" : id.m_135815_();
    }

    /**
     * These items are accepted in the plant slot even when their block is not BonemealableBlock.
     */
    private static boolean isExplicitPlant(ItemStack stack) {
        return stack.m_150930_(Items.f_42619_)
                || stack.m_150930_(Items.f_42620_)
                || stack.m_150930_(Items.f_42780_)
                || stack.m_150930_(Items.f_151079_)
                || stack.m_150930_(Items.f_42533_)
                || stack.m_150930_(Items.f_41911_)
                || stack.m_150930_(Items.f_41909_)
                || stack.m_150930_(Items.f_41982_)
                || stack.m_150930_(Items.f_41910_)
                || stack.m_150930_(Items.f_42588_)
                || stack.m_150930_(Items.f_42003_);
    }
}
