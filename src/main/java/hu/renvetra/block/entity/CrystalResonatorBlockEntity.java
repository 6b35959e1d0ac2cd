/*
 * Runs a block that repeatedly finds a cluster block touching a budding block inside a configured
 * cube around itself, counts progress ticks, breaks the cluster and adds core fragments to one
 * output slot. The static tick method drives all of this: it resets when disabled or full, drops a
 * target that no longer qualifies, searches again under a cooldown, advances progress toward a
 * limit set by config and the speed upgrade, then harvests. Upgrade slots are read by index:
 * collector in 0, speed in 1, luck in 2. Full state goes to disk, a smaller set reaches clients
 * through the update tag, and a three-value ContainerData mirrors progress to the open menu.
 */
package hu.renvetra.block.entity;

import hu.renvetra.config.AtomixConfig;
import hu.renvetra.item.LuckUpgradeItem;
import hu.renvetra.item.SpeedUpgradeItem;
import hu.renvetra.menu.CrystalResonatorMenu;
import hu.renvetra.registry.ModBlockEntities;
import hu.renvetra.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.RangedWrapper;

import org.jetbrains.annotations.Nullable;

public class CrystalResonatorBlockEntity extends BlockEntity implements MenuProvider {
  /**
   * Ticks to wait before the next scan; each scan can visit (2r+1)^3 positions, for example 729
   * when the range is 4.
   */
  private static final int SEARCH_INTERVAL = 100;
  private static final int UPGRADE_SLOTS = 3;
  public static final int OUTPUT_SLOT = 0;
  /**
   * The output slot accepts only core fragments through isItemValid.
   */
  private final ItemStackHandler itemHandler = new ItemStackHandler(1) {
    @Override
    public int getSlotLimit(int slot) {
      return 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
      return stack.m_150930_(ModItems.CORE_FRAGMENT.get());
    }

    @Override
    protected void onContentsChanged(int slot) {
      m_6596_();
    }
  };
  /**
   * Upgrade changes also call sync so clients see the new state.
   */
  private final ItemStackHandler upgradeHandler = new ItemStackHandler(UPGRADE_SLOTS) {
    @Override
    protected void onContentsChanged(int slot) {
      m_6596_();
      sync();
    }
  };
  /**
   * These holders are non-final because invalidateCaps invalidates them and reviveCaps builds new
   * ones; the output wrapper covers only the slot range from 0 up to but not including 1.
   */
  private LazyOptional<ItemStackHandler> itemHandlerOptional = LazyOptional.of(() -> itemHandler);
  private LazyOptional<IItemHandler> outputHandlerOptional = LazyOptional.of(() -> new RangedWrapper(itemHandler, OUTPUT_SLOT, OUTPUT_SLOT + 1));
  // Menu sync slots: 0 = progress, 1 = max progress, 2 = enabled flag
  private final ContainerData containerData = new ContainerData() {
    @Override
    public int m_6413_(int index) {
      return switch (index) {
        case 0 -> progress;
        // Max progress is computed on each read from config and the speed upgrade, so it has no
        // stored field and the setter ignores index 1.
        case 1 -> getMaxProgress();
        case 2 -> enabled ? 1 : 0;
        default -> 0;
      };
    }

    @Override
    public void m_8050_(int index, int value) {
      switch (index) {
        case 0 -> progress = value;
        case 2 -> enabled = value != 0;
        default -> {
        }
      }
    }

    @Override
    public int m_6499_() {
      return 3;
    }
  };
  /**
   * Starts enabled, which matches the default used when an NBT tag has no Enabled key.
   */
  private boolean enabled = true;
  private int progress = 0;
  /**
   * Null means no target; the cooldown below only counts down while this is null.
   */
  private BlockPos targetClusterPos;
  private int searchCooldown = 0;
  private boolean buddingInRange = false;
  /**
   * Starting at Long.MIN_VALUE lets the first call with any real game time return true.
   */
  private long lastClientParticleTick = Long.MIN_VALUE;

  public CrystalResonatorBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.CRYSTAL_RESONATOR.get(), pos, state);
  }

  public ItemStackHandler getItemHandler() {
    return itemHandler;
  }

  public ItemStackHandler getUpgradeHandler() {
    return upgradeHandler;
  }

  /**
   * Only slot 0 counts as the collector slot.
   */
  public boolean hasCollectorUpgrade() {
    ItemStack stack = upgradeHandler.getStackInSlot(0);
    return !stack.m_41619_() && stack.m_150930_(ModItems.COLLECTOR_UPGRADE.get());
  }

  public ItemStack extractOutputForCollector(int amount) {
    // Returns empty for a non-positive amount or a missing collector; otherwise it really
    // extracts, it does not simulate.
    if (amount <= 0 || !hasCollectorUpgrade()) {
      return ItemStack.f_41583_;
    }
    return itemHandler.extractItem(OUTPUT_SLOT, amount, false);
  }

  @SuppressWarnings("null")
  @Override
  public AABB getRenderBoundingBox() {
    return new AABB(f_58858_)
        .m_82400_(AtomixConfig.crystalResonatorRange())
        .m_82363_(0.0D, 2.0D, 0.0D);
  }

  public ContainerData getContainerData() {
    return containerData;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Progress is reset to 0 whenever there is no target and after each harvest, so a positive value
   * means a target is being charged.
   */
  public boolean isWorking() {
    return enabled && progress > 0;
  }

  public boolean hasBuddingInRange() {
    // Reports false while disabled even if the stored flag is stale.
    return enabled && buddingInRange;
  }

  @Nullable
  public BlockPos getTargetClusterPos() {
    return targetClusterPos;
  }

  /**
   * Returns true only once per game tick, so client particles are spawned at most once per tick.
   */
  public boolean markClientParticleTick(long gameTime) {
    if (lastClientParticleTick == gameTime) {
      return false;
    }
    lastClientParticleTick = gameTime;
    return true;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    // Disabling clears the cooldown too, so re-enabling scans on the very next tick; enabling
    // leaves the state as it is.
    if (!enabled) {
      progress = 0;
      targetClusterPos = null;
      searchCooldown = 0;
    }
    m_6596_();
    sync();
  }

  @SuppressWarnings("null")
  public void dropStoredContents(Level level, BlockPos pos) {
    // Output stacks fill the first indices and upgrades follow at an offset of
    // itemHandler.getSlots(), so upgrade slot 2 lands at index 3; copies are dropped, then both
    // handlers are emptied so the entity no longer holds them.
    SimpleContainer container = new SimpleContainer(itemHandler.getSlots() + upgradeHandler.getSlots());
    for (int slot = 0; slot < itemHandler.getSlots(); slot++) {
      container.m_6836_(slot, itemHandler.getStackInSlot(slot).m_41777_());
    }
    for (int slot = 0; slot < upgradeHandler.getSlots(); slot++) {
      container.m_6836_(itemHandler.getSlots() + slot, upgradeHandler.getStackInSlot(slot).m_41777_());
    }
    Containers.m_19002_(level, pos, container);
    for (int slot = 0; slot < itemHandler.getSlots(); slot++) {
      itemHandler.setStackInSlot(slot, ItemStack.f_41583_);
    }
    for (int slot = 0; slot < upgradeHandler.getSlots(); slot++) {
      upgradeHandler.setStackInSlot(slot, ItemStack.f_41583_);
    }
    m_6596_();
  }

  public static void tick(Level level, BlockPos pos, BlockState state, CrystalResonatorBlockEntity blockEntity) {
    if (level.f_46443_) {
      return;
    }

    // While disabled or full, all working state is cleared, and a sync is sent only when
    // level.m_46467_() is a multiple of 10, which keeps idle updates sparse.
    if (!blockEntity.enabled || !blockEntity.canOutput()) {
      blockEntity.progress = 0;
      blockEntity.targetClusterPos = null;
      blockEntity.searchCooldown = 0;
      blockEntity.buddingInRange = false;
      if (level.m_46467_() % 10L == 0L) {
        blockEntity.sync();
      }
      return;
    }

    // A held target that stopped qualifying loses its progress and sets the full cooldown, so a
    // new scan waits SEARCH_INTERVAL ticks.
    if (blockEntity.targetClusterPos != null && !blockEntity.isValidHarvestTarget(blockEntity.targetClusterPos)) {
      blockEntity.targetClusterPos = null;
      blockEntity.progress = 0;
      blockEntity.searchCooldown = SEARCH_INTERVAL;
      blockEntity.buddingInRange = false;
      blockEntity.sync();
    }

    if (blockEntity.targetClusterPos == null) {
      // With the cooldown at 100, the budding check runs as it reaches 90, 80 and so on down to 0,
      // and the scan happens on the tick after it hits 0.
      if (blockEntity.searchCooldown > 0) {
        blockEntity.searchCooldown--;
        // Refresh the budding indicator every 10 ticks while waiting for the next search
        if (blockEntity.searchCooldown % 10 == 0) {
          blockEntity.buddingInRange = blockEntity.hasNearbyBuddingAmethyst();
        }
        return;
      }

      // The cooldown restarts whether or not a target is found; since it only counts down without
      // a target, a harvest is followed by a full SEARCH_INTERVAL wait before the next scan.
      blockEntity.targetClusterPos = blockEntity.findHarvestTarget();
      blockEntity.buddingInRange = blockEntity.hasNearbyBuddingAmethyst();
      blockEntity.progress = 0;
      blockEntity.searchCooldown = SEARCH_INTERVAL;
      blockEntity.sync();
    }

    // Nothing was found, so the entity idles until the cooldown runs out again.
    if (blockEntity.targetClusterPos == null) {
      return;
    }

    blockEntity.progress++;
    // A valid target has a budding neighbour, so the indicator can be set without scanning.
    blockEntity.buddingInRange = true;

    // With a max progress of 200, the harvest happens on the 200th increment and the target is
    // cleared for a new search.
    if (blockEntity.progress >= blockEntity.getMaxProgress()) {
      blockEntity.harvestTarget();
      blockEntity.progress = 0;
      blockEntity.targetClusterPos = null;
    }

    blockEntity.m_6596_();
    // A progress of 0 here means a harvest just happened, so clients are updated at once instead
    // of waiting for the next tenth tick.
    if (level.m_46467_() % 10L == 0L || blockEntity.progress == 0) {
      blockEntity.sync();
    }
  }

  @SuppressWarnings("null")
  @Override
  public Component m_5446_() {
    return Component.m_237115_("block.atomix.crystal_resonator");
  }

  private int getMaxProgress() {
    // The speed upgrade in slot 1 adjusts the configured base ticks; because it is read each tick,
    // swapping upgrades changes the current cycle.
    return SpeedUpgradeItem.applyToTime(AtomixConfig.crystalResonatorFarmTicks(), upgradeHandler.getStackInSlot(1));
  }

  @SuppressWarnings("null")
  @Nullable
  @Override
  public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
    return new CrystalResonatorMenu(containerId, inventory, this, containerData);
  }

  @Override
  protected void m_183515_(CompoundTag tag) {
    super.m_183515_(tag);
    tag.m_128365_("Inventory", itemHandler.serializeNBT());
    tag.m_128365_("Upgrades", upgradeHandler.serializeNBT());
    tag.m_128379_("Enabled", enabled);
    tag.m_128405_("Progress", progress);
    // Cooldown and upgrades are saved here but left out of the client update tag.
    tag.m_128405_("SearchCooldown", searchCooldown);
    tag.m_128379_("BuddingInRange", buddingInRange);
    if (targetClusterPos != null) {
      tag.m_128356_("TargetClusterPos", targetClusterPos.m_121878_());
    }
  }

  @Override
  public void m_142466_(CompoundTag tag) {
    super.m_142466_(tag);
    itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
    // Without an Upgrades key the handler keeps what it holds.
    if (tag.m_128441_("Upgrades")) {
      upgradeHandler.deserializeNBT(tag.m_128469_("Upgrades"));
    }
    // A missing Enabled key yields true; a present key yields its stored value.
    enabled = !tag.m_128441_("Enabled") || tag.m_128471_("Enabled");
    progress = tag.m_128451_("Progress");
    searchCooldown = tag.m_128451_("SearchCooldown");
    buddingInRange = tag.m_128471_("BuddingInRange");
    // The target is stored as a packed long and is absent when null, which loads back as null.
    targetClusterPos = tag.m_128441_("TargetClusterPos") ? BlockPos.m_122022_(tag.m_128454_("TargetClusterPos")) : null;
  }

  @Override
  public CompoundTag m_5995_() {
    // Clients get the inventory and the display state only: no upgrades and no cooldown.
    CompoundTag tag = super.m_5995_();
    tag.m_128365_("Inventory", itemHandler.serializeNBT());
    tag.m_128379_("Enabled", enabled);
    tag.m_128405_("Progress", progress);
    tag.m_128379_("BuddingInRange", buddingInRange);
    if (targetClusterPos != null) {
      tag.m_128356_("TargetClusterPos", targetClusterPos.m_121878_());
    }
    return tag;
  }

  @Override
  public void handleUpdateTag(CompoundTag tag) {
    super.handleUpdateTag(tag);
    // This reads back the same keys m_5995_ writes, with the same default for Enabled.
    itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
    enabled = !tag.m_128441_("Enabled") || tag.m_128471_("Enabled");
    progress = tag.m_128451_("Progress");
    buddingInRange = tag.m_128471_("BuddingInRange");
    targetClusterPos = tag.m_128441_("TargetClusterPos") ? BlockPos.m_122022_(tag.m_128454_("TargetClusterPos")) : null;
  }

  @SuppressWarnings("null")
  @Override
  public Packet<ClientGamePacketListener> m_58483_() {
    return ClientboundBlockEntityDataPacket.m_195640_(this);
  }

  @Override
  public void invalidateCaps() {
    super.invalidateCaps();
    itemHandlerOptional.invalidate();
    outputHandlerOptional.invalidate();
  }

  @Override
  public void reviveCaps() {
    super.reviveCaps();
    itemHandlerOptional = LazyOptional.of(() -> itemHandler);
    outputHandlerOptional = LazyOptional.of(() -> new RangedWrapper(itemHandler, OUTPUT_SLOT, OUTPUT_SLOT + 1));
  }

  // Full access without a side, output-only access from below, nothing from other sides
  @Override
  public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
    // No side gives full access to the handler, DOWN gives the output-only wrapper, and every
    // other side gets nothing.
    if (capability == ForgeCapabilities.ITEM_HANDLER) {
      if (side == null) {
        return itemHandlerOptional.cast();
      }
      if (side == Direction.DOWN) {
        return outputHandlerOptional.cast();
      }
      return LazyOptional.empty();
    }
    return super.getCapability(capability, side);
  }

  private boolean canOutput() {
    ItemStack stack = itemHandler.getStackInSlot(OUTPUT_SLOT);
    // True when the slot is empty, or when it holds core fragments below their max stack size; any
    // other item blocks output, since && binds tighter than ||.
    return stack.m_41619_() || stack.m_150930_(ModItems.CORE_FRAGMENT.get()) && stack.m_41613_() < stack.m_41741_();
  }

  @Nullable
  private BlockPos findHarvestTarget() {
    if (f_58857_ == null) {
      return null;
    }
    BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    int range = AtomixConfig.crystalResonatorRange();
    // Scanning runs x, then y, then z from the negative corner and returns the first match, so
    // lower x is preferred; the match is copied because the mutable cursor is reused.
    for (int x = -range; x <= range; x++) {
      for (int y = -range; y <= range; y++) {
        for (int z = -range; z <= range; z++) {
          cursor.m_122178_(f_58858_.m_123341_() + x, f_58858_.m_123342_() + y, f_58858_.m_123343_() + z);
          if (isValidHarvestTarget(cursor)) {
            return cursor.m_7949_();
          }
        }
      }
    }
    return null;
  }

  // A valid target is an amethyst cluster attached to a budding amethyst block
  private boolean isValidHarvestTarget(BlockPos pos) {
    if (f_58857_ == null) {
      return false;
    }
    if (!f_58857_.m_8055_(pos).m_60713_(Blocks.f_152492_)) {
      return false;
    }
    // All six neighbours are checked for a budding block.
    for (Direction direction : Direction.values()) {
      if (f_58857_.m_8055_(pos.m_121945_(direction)).m_60713_(Blocks.f_152491_)) {
        return true;
      }
    }
    return false;
  }

  private boolean hasNearbyBuddingAmethyst() {
    if (f_58857_ == null) {
      return false;
    }
    // This scans the same cube as findHarvestTarget but returns on the first budding block,
    // whether or not any cluster is attached to it.
    BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
    int range = AtomixConfig.crystalResonatorRange();
    for (int x = -range; x <= range; x++) {
      for (int y = -range; y <= range; y++) {
        for (int z = -range; z <= range; z++) {
          cursor.m_122178_(f_58858_.m_123341_() + x, f_58858_.m_123342_() + y, f_58858_.m_123343_() + z);
          if (f_58857_.m_8055_(cursor).m_60713_(Blocks.f_152491_)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private void harvestTarget() {
    // The target and the free space are checked again because the world or the slot may have
    // changed since the target was picked.
    if (f_58857_ == null || targetClusterPos == null || !isValidHarvestTarget(targetClusterPos) || !canOutput()) {
      return;
    }

    // The cluster is removed before the output count is computed.
    f_58857_.m_46961_(targetClusterPos, false);
    int produced = getHarvestOutputCount();
    ItemStack existing = itemHandler.getStackInSlot(OUTPUT_SLOT);
    if (existing.m_41619_()) {
      itemHandler.setStackInSlot(OUTPUT_SLOT, new ItemStack(ModItems.CORE_FRAGMENT.get(), produced));
    } else {
      // The growth is capped by the free space: with 60 stored, a max of 64 and 6 produced, only 4
      // are added.
      existing.m_41769_(Math.min(produced, existing.m_41741_() - existing.m_41613_()));
      itemHandler.setStackInSlot(OUTPUT_SLOT, existing);
    }
    sync();
  }

  private int getHarvestOutputCount() {
    if (f_58857_ == null) {
      return 1;
    }

    // The luck upgrade in slot 2 rolls a bonus using the level's random source.
    int bonusCount = LuckUpgradeItem.rollBonusMainOutputCount(upgradeHandler.getStackInSlot(2), f_58857_.f_46441_);
    ItemStack existing = itemHandler.getStackInSlot(OUTPUT_SLOT);
    // An empty slot has the full max stack size of a core fragment as its free space.
    int freeSpace = existing.m_41619_()
        ? new ItemStack(ModItems.CORE_FRAGMENT.get()).m_41741_()
        : existing.m_41741_() - existing.m_41613_();
    // The count is 1 plus the bonus, clamped to the free space but never below 1: a bonus of 2
    // with 1 free gives 1.
    return Math.max(1, Math.min(1 + bonusCount, freeSpace));
  }

  private void sync() {
    // Nothing is sent when there is no level or when f_46443_ is set; callers use this after any
    // change that clients display.
    if (f_58857_ != null && !f_58857_.f_46443_) {
      f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }
  }
}
