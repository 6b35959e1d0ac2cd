/*
 * Stores up to 27 item stacks pulled automatically from up to 18 linked machine positions, and
 * offers them to players through a menu and to automation through an item handler that only allows
 * extraction. On the server, the static tick calls pullFromLinkedMachines, which on every fifth
 * game tick asks each linked machine in range for one output item, stores what fits, then takes
 * that many from the machine. Link changes go through markUpdated so clients receive them, and
 * unlinkMachineFromNearbyCollectors drops a position from every collector in the loaded chunks
 * around it. Slots and links are written to disk and to client sync under the same tag keys.
 */
package hu.renvetra.block.entity;

import hu.renvetra.config.AtomixConfig;
import hu.renvetra.menu.CollectorMenu;
import hu.renvetra.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class CollectorBlockEntity extends BlockEntity implements MenuProvider, Container {
    private static final int SIZE = 27;
    public static final int MAX_LINKED_MACHINES = 18;

    /**
     * Slot storage, created with every slot empty; load and handleUpdateTag replace it with a
     * fresh empty list before reading, so slots absent from the tag end up empty.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);
    /**
     * Ordered machine positions. addLinkedMachine keeps it free of duplicates and at no more than
     * MAX_LINKED_MACHINES entries, and it stores immutable copies so later changes to a caller's
     * mutable position cannot move a link.
     */
    private final List<BlockPos> linkedMachines = new ArrayList<>();
    private LazyOptional<IItemHandler> itemHandler = LazyOptional.empty();

    public CollectorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COLLECTOR.get(), pos, state);
        // Built here and again in reviveCaps, because a LazyOptional that invalidateCaps has
        // invalidated cannot be used again.
        this.itemHandler = LazyOptional.of(this::createItemHandler);
    }

    /**
     * Exposes the 27 slots for extraction only: insertItem hands back the whole stack and
     * isItemValid rejects everything, so pipes and hoppers can empty the collector but never fill
     * it.
     */
    private IItemHandler createItemHandler() {
        return new IItemHandler() {
            @Override
            public int getSlots() {
                return SIZE;
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                return CollectorBlockEntity.this.m_8020_(slot);
            }

            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                return stack;
            }

            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                ItemStack existing = CollectorBlockEntity.this.m_8020_(slot);
                if (existing.m_41619_() || amount <= 0) {
                    return ItemStack.f_41583_;
                }

                // Takes no more than the slot holds: asking for 64 from a slot of 10 yields a copy
                // of 10, and the slot is only reduced when simulate is false.
                int extractedAmount = Math.min(amount, existing.m_41613_());
                ItemStack extracted = existing.m_255036_(extractedAmount);
                if (!simulate) {
                    CollectorBlockEntity.this.m_7407_(slot, extractedAmount);
                }
                return extracted;
            }

            @Override
            public int getSlotLimit(int slot) {
                return CollectorBlockEntity.this.m_6893_();
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return false;
            }
        };
    }

    /**
     * Runs only on the server, and marks the block entity changed on every tick, even when the
     * pull timer skips the transfer.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, CollectorBlockEntity blockEntity) {
        if (level.f_46443_) {
            return;
        }

        blockEntity.pullFromLinkedMachines();
        blockEntity.m_6596_();
    }

    /**
     * Kept as a name for atomizers and forwards to the general unlink for any machine type.
     */
    public static int unlinkAtomizerFromNearbyCollectors(Level level, BlockPos atomizerPos) {
        return unlinkMachineFromNearbyCollectors(level, atomizerPos);
    }

    public static int unlinkMachineFromNearbyCollectors(Level level, BlockPos machinePos) {
        if (level.f_46443_) {
            return 0;
        }

        int removedLinks = 0;
        int machineChunkX = machinePos.m_123341_() >> 4;
        int machineChunkZ = machinePos.m_123343_() >> 4;
        // Turns the block range into whole chunks, rounding up with a minimum of one. A range of
        // 20 gives (20 + 15) / 16 = 2, so a 5 by 5 chunk square around the machine's chunk is
        // scanned, while a range of 0 still scans 3 by 3.
        int searchRadiusChunks = Math.max(1, (AtomixConfig.collectorRange() + 15) / 16);

        for (int chunkX = machineChunkX - searchRadiusChunks; chunkX <= machineChunkX + searchRadiusChunks; chunkX++) {
            for (int chunkZ = machineChunkZ - searchRadiusChunks; chunkZ <= machineChunkZ + searchRadiusChunks; chunkZ++) {
                // Only inspect chunks that are already loaded
                ChunkAccess chunkAccess = level.m_6522_(chunkX, chunkZ, ChunkStatus.f_62326_, false);
                // Chunks that are not loaded give no LevelChunk and are skipped, so collectors in
                // unloaded chunks keep their link until pullFromLinkedMachines finds the block
                // gone.
                if (!(chunkAccess instanceof LevelChunk chunk)) {
                    continue;
                }

                for (BlockEntity blockEntity : chunk.m_62954_().values()) {
                    if (!(blockEntity instanceof CollectorBlockEntity collector)) {
                        continue;
                    }

                    // Each collector holds a position at most once through addLinkedMachine, so
                    // it adds at most 1 here.
                    if (collector.removeLinkedMachine(machinePos)) {
                        removedLinks++;
                    }
                }
            }
        }

        return removedLinks;
    }

    /**
     * Returns false without changes when the position is already linked or 18 links exist;
     * otherwise it appends the link and sends a block update.
     */
    public boolean addLinkedMachine(BlockPos pos) {
        BlockPos immutablePos = pos.m_7949_();
        if (this.linkedMachines.contains(immutablePos)) {
            return false;
        }

        if (this.linkedMachines.size() >= MAX_LINKED_MACHINES) {
            return false;
        }

        this.linkedMachines.add(immutablePos);
        this.markUpdated();
        return true;
    }

    public void clearLinkedMachines() {
        this.linkedMachines.clear();
        this.markUpdated();
    }

    /**
     * Matches by position equality, so a mutable position with the same coordinates removes the
     * stored copy.
     */
    public boolean removeLinkedMachine(BlockPos pos) {
        boolean removed = this.linkedMachines.remove(pos);
        if (removed) {
            this.markUpdated();
        }

        return removed;
    }

    public int getLinkedMachineCount() {
        return this.linkedMachines.size();
    }

    /**
     * A read-only view over the live list, so it reflects links added or removed after it is
     * returned.
     */
    public List<BlockPos> getLinkedMachines() {
        return Collections.unmodifiableList(this.linkedMachines);
    }

    /**
     * Returns null for any index outside the list, including negative ones, instead of throwing.
     */
    @Nullable
    public BlockPos getLinkedMachine(int index) {
        if (index < 0 || index >= this.linkedMachines.size()) {
            return null;
        }

        return this.linkedMachines.get(index);
    }

    /**
     * False both for an index with no link and for a link beyond the configured range.
     */
    public boolean isLinkedMachineInRange(int index) {
        BlockPos linkedPos = getLinkedMachine(index);
        return linkedPos != null && isMachineInRange(linkedPos);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        if (capability == ForgeCapabilities.ITEM_HANDLER) {
            return itemHandler.cast();
        }

        return super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemHandler.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        this.itemHandler = LazyOptional.of(this::createItemHandler);
    }

    private void pullFromLinkedMachines() {
        // Pull once every 5 game ticks
        if (f_58857_ == null || this.linkedMachines.isEmpty() || f_58857_.m_46467_() % 5L != 0L) {
            return;
        }

        boolean changed = false;
        // An explicit iterator lets stale links be removed during the loop without a concurrent
        // modification error.
        Iterator<BlockPos> iterator = this.linkedMachines.iterator();
        while (iterator.hasNext()) {
            BlockPos linkedPos = iterator.next();
            BlockEntity linkedBlockEntity = f_58857_.m_7702_(linkedPos);
            // Any position whose block entity is missing or no longer one of the four supported
            // machine types is unlinked for good. A machine that is merely out of range stays
            // linked and is skipped.
            if (!(linkedBlockEntity instanceof AtomizerBlockEntity) &&
                    !(linkedBlockEntity instanceof CoreChargerBlockEntity) &&
                    !(linkedBlockEntity instanceof CrystalResonatorBlockEntity) &&
                    !(linkedBlockEntity instanceof PlantGrowthChamberBlockEntity)) {
                iterator.remove();
                changed = true;
                continue;
            }

            if (!isMachineInRange(linkedPos)) {
                continue;
            }

            ItemStack simulated = simulateLinkedOutput(linkedBlockEntity);
            if (simulated.m_41619_()) {
                continue;
            }

            // The collector stores a copy first, then extracts from the machine only the amount
            // that actually fit. When nothing fit, the remainder equals the simulated count and
            // the machine is left untouched.
            ItemStack remainder = insertIntoStorage(simulated.m_41777_());
            if (remainder.m_41613_() == simulated.m_41613_()) {
                continue;
            }

            extractLinkedOutput(linkedBlockEntity, simulated.m_41613_() - remainder.m_41613_());
            changed = true;
        }

        if (changed) {
            m_6596_();
        }
    }

    /**
     * Each machine type is asked for one item without taking it. Core chargers and crystal
     * resonators yield nothing unless they carry a collector upgrade, and the atomizer is always
     * read from its slot 1.
     */
    private static ItemStack simulateLinkedOutput(BlockEntity blockEntity) {
        if (blockEntity instanceof AtomizerBlockEntity atomizer) {
            return atomizer.getItemHandler().extractItem(1, 1, true);
        }

        if (blockEntity instanceof CoreChargerBlockEntity coreCharger) {
            if (!coreCharger.hasCollectorUpgrade()) {
                return ItemStack.f_41583_;
            }

            return coreCharger.getItemHandler().extractItem(CoreChargerBlockEntity.OUTPUT_SLOT, 1, true);
        }

        if (blockEntity instanceof CrystalResonatorBlockEntity resonator) {
            if (!resonator.hasCollectorUpgrade()) {
                return ItemStack.f_41583_;
            }

            return resonator.getItemHandler().extractItem(CrystalResonatorBlockEntity.OUTPUT_SLOT, 1, true);
        }

        if (blockEntity instanceof PlantGrowthChamberBlockEntity plantGrowthChamber) {
            return plantGrowthChamber.simulateOutputForCollector(1);
        }

        return ItemStack.f_41583_;
    }

    /**
     * Performs the real removal after the collector has stored the items, dispatching on the same
     * four types as the simulation.
     */
    private static void extractLinkedOutput(BlockEntity blockEntity, int amount) {
        if (blockEntity instanceof AtomizerBlockEntity atomizer) {
            atomizer.extractOutputForCollector(amount);
            return;
        }

        if (blockEntity instanceof CoreChargerBlockEntity coreCharger) {
            coreCharger.extractOutputForCollector(amount);
            return;
        }

        if (blockEntity instanceof CrystalResonatorBlockEntity resonator) {
            resonator.extractOutputForCollector(amount);
            return;
        }

        if (blockEntity instanceof PlantGrowthChamberBlockEntity plantGrowthChamber) {
            plantGrowthChamber.extractOutputForCollector(amount);
        }
    }

    /**
     * Fills the first slot that is empty or holds a matching, non-full stack, scanning in slot
     * order, and returns what did not fit. An earlier empty slot wins over a later partial stack.
     * Example: a matching slot with 60 of a 64 limit takes min(3, 4) = 3 of an incoming 3, leaving
     * nothing. The passed stack is shrunk in place.
     */
    private ItemStack insertIntoStorage(ItemStack stack) {
        for (int i = 0; i < this.items.size(); i++) {
            ItemStack existing = this.items.get(i);
            if (existing.m_41619_()) {
                this.items.set(i, stack.m_41777_());
                return ItemStack.f_41583_;
            }

            if (ItemStack.m_150942_(existing, stack) && existing.m_41613_() < existing.m_41741_()) {
                int transferable = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
                existing.m_41769_(transferable);
                stack.m_41774_(transferable);
                if (stack.m_41619_()) {
                    return ItemStack.f_41583_;
                }
            }
        }

        return stack;
    }

    /**
     * Checks a cube, not a sphere: each axis difference must be at most the configured range, so
     * with a range of 16 a machine 16 blocks away on an axis is in range and one 17 away is not.
     */
    private boolean isMachineInRange(BlockPos machinePos) {
        int range = AtomixConfig.collectorRange();
        return Math.abs(machinePos.m_123341_() - this.f_58858_.m_123341_()) <= range
                && Math.abs(machinePos.m_123342_() - this.f_58858_.m_123342_()) <= range
                && Math.abs(machinePos.m_123343_() - this.f_58858_.m_123343_()) <= range;
    }

    /**
     * Clears the slots right after spilling them into the world so the same items cannot be
     * dropped a second time.
     */
    public void dropContents() {
        if (f_58857_ != null) {
            Containers.m_19002_(f_58857_, f_58858_, this);
            this.m_6211_();
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.atomix.collector");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return new CollectorMenu(containerId, inventory, this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        // The link key is written only when links exist; because load clears the list before
        // reading, an absent key restores a collector with no links.
        if (!this.linkedMachines.isEmpty()) {
            long[] positions = new long[this.linkedMachines.size()];
            for (int i = 0; i < this.linkedMachines.size(); i++) {
                positions[i] = this.linkedMachines.get(i).m_121878_();
            }

            tag.m_128388_("LinkedAtomizers", positions);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Unlike addLinkedMachine, reading stops at 18 entries but does not skip duplicate
        // positions.
        items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        this.linkedMachines.clear();
        if (tag.m_128441_("LinkedAtomizers")) {
            long[] positions = tag.m_128467_("LinkedAtomizers");
            for (int i = 0; i < positions.length && this.linkedMachines.size() < MAX_LINKED_MACHINES; i++) {
                this.linkedMachines.add(BlockPos.m_122022_(positions[i]));
            }
        } else if (tag.m_128441_("LinkedAtomizer")) {
            // Older single-link format
            this.linkedMachines.add(BlockPos.m_122022_(tag.m_128454_("LinkedAtomizer")));
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // Sends the slots and links to clients so the menu and link count can be shown there;
        // markUpdated triggers this resend when links change.
        CompoundTag tag = super.m_5995_();
        ContainerHelper.m_18973_(tag, items);
        if (!this.linkedMachines.isEmpty()) {
            long[] positions = new long[this.linkedMachines.size()];
            for (int i = 0; i < this.linkedMachines.size(); i++) {
                positions[i] = this.linkedMachines.get(i).m_121878_();
            }

            tag.m_128388_("LinkedAtomizers", positions);
        }

        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        this.linkedMachines.clear();
        if (tag.m_128441_("LinkedAtomizers")) {
            long[] positions = tag.m_128467_("LinkedAtomizers");
            for (int i = 0; i < positions.length && this.linkedMachines.size() < MAX_LINKED_MACHINES; i++) {
                this.linkedMachines.add(BlockPos.m_122022_(positions[i]));
            }
        } else if (tag.m_128441_("LinkedAtomizer")) {
            this.linkedMachines.add(BlockPos.m_122022_(tag.m_128454_("LinkedAtomizer")));
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet carries the update tag, which a client reads when it receives a block update.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public int m_6643_() {
        return SIZE;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        // Marks the collector changed only when something was actually removed, so removing from
        // an empty slot does not dirty it.
        ItemStack stack = ContainerHelper.m_18969_(items, slot, amount);
        if (!stack.m_41619_()) {
            m_6596_();
        }

        return stack;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        // Takes the whole stack out without marking the collector changed.
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        // Stores the stack first and then trims that same object, so a count above the container
        // limit is cut down in the slot itself.
        if (stack.m_41613_() > this.m_6893_()) {
            stack.m_41764_(this.m_6893_());
        }

        m_6596_();
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_6542_(Player player) {
        return Container.m_272074_(this, player);
    }

    @Override
    public void m_6211_() {
        items.clear();
        m_6596_();
    }

    /**
     * Marks the collector changed and, when it is in a world, sends a block update with the
     * unchanged state so clients receive the new link list.
     */
    private void markUpdated() {
        m_6596_();
        if (f_58857_ != null) {
            BlockState state = m_58900_();
            f_58857_.m_7260_(f_58858_, state, state, 3);
        }
    }
}
