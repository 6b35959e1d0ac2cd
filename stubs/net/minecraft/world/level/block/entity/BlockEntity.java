// Stand-in for net.minecraft.world.level.block.entity.BlockEntity: only what Atomix uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

/** Data and logic attached to one block position. */
public class BlockEntity {
    private final BlockEntityType<?> type;
    // level
    protected Level f_58857_;
    // worldPosition
    protected final BlockPos f_58858_;
    private boolean removed;
    private BlockState blockState;
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    // getLevel
    public Level m_58904_() {
        return f_58857_;
    }

    // getBlockPos
    public BlockPos m_58899_() {
        return f_58858_;
    }

    // getBlockState
    public BlockState m_58900_() {
        return blockState;
    }

    // getType
    public BlockEntityType<?> m_58903_() {
        return type;
    }

    // setChanged: marks the data as needing a save
    public void m_6596_() {
        changed = true;
    }

    // isRemoved
    public boolean m_58901_() {
        return removed;
    }

    // setRemoved: Forge also invalidates the capabilities here
    public void m_7651_() {
        removed = true;
        invalidateCaps();
    }

    /** Plain (clearRemoved): back in the world; capabilities come back too. */
    public void clearRemoved() {
        removed = false;
        reviveCaps();
    }

    /** Plain (setLevel). */
    public void setLevel(Level level) {
        this.f_58857_ = level;
    }

    /** Plain (setBlockState): the level keeps the cached state in step with the world. */
    public void setBlockStateInternal(BlockState state) {
        this.blockState = state;
    }

    // load
    public void m_142466_(CompoundTag tag) {
    }

    // saveAdditional
    protected void m_183515_(CompoundTag tag) {
    }

    /** Plain (saveWithoutMetadata): only what the block entity writes itself. */
    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** Plain (saveWithFullMetadata): the data plus id, x, y and z. */
    public CompoundTag saveWithFullMetadata() {
        CompoundTag tag = saveWithoutMetadata();
        ResourceLocation id = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type);
        if (id == null) {
            throw new IllegalStateException(getClass() + " has no registered type");
        }
        tag.m_128359_("id", id.toString());
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        changed = false;
        return tag;
    }

    /** Plain (loadStatic): a block entity of the saved type, loaded from the tag; null if the type is unknown. */
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        BlockEntityType<?> type = ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        if (type == null) {
            return null;
        }
        BlockEntity blockEntity = type.m_155264_(pos, state);
        blockEntity.m_142466_(tag);
        return blockEntity;
    }

    // getUpdateTag: what the client gets when the chunk is sent; empty by default
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    // getUpdatePacket: none by default
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    /** Forge: called when the block entity joins a level. */
    public void onLoad() {
    }

    /** Forge: capabilities stop being valid. */
    public void invalidateCaps() {
    }

    /** Forge: capabilities become valid again. */
    public void reviveCaps() {
    }

    /** Forge: none by default. */
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return LazyOptional.empty();
    }

    /** Forge: the capability from no particular side. */
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return getCapability(capability, null);
    }

    /** Forge: the client received the packet from getUpdatePacket; loads its tag. */
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        if (tag != null) {
            m_142466_(tag);
        }
    }

    /** Forge: the client received getUpdateTag with the chunk; loads it. */
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    /** Forge: the box a renderer may draw in; the block itself by default. */
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_);
    }
}
