// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour: only what Atomix uses.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.IPlantable;

/** The overridable behaviour of a block, with defaults; BlockState forwards to it. */
public abstract class BlockBehaviour {
    /** Plain: the settings the block was built with. */
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** Plain. */
    public Properties getProperties() {
        return properties;
    }

    // getRenderShape
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    // use
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    // onRemove: nothing extra; the Level removes the old block entity itself
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    // onPlace
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    // neighborChanged
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean movedByPiston) {
    }

    // updateShape
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    // tick (scheduled)
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    // getShape: a full block unless the block says otherwise
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    // getCollisionShape: the outline, or nothing for blocks without collision
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    // propagatesSkylightDown: light passes through blocks that do not occlude
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return !properties.canOcclude;
    }

    // rotate
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    // mirror
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** Plain (canSurvive): whether the state may stay at pos. */
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** Plain (canBeReplaced): air, water, short grass and the like. */
    public boolean canBeReplaced(BlockState state) {
        return properties.replaceable;
    }

    /** Plain (getDrops): what breaking this state drops. */
    public List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
        Optional<List<ItemStack>> fromTable = LootTable.blockDrops(state, level);
        if (fromTable.isPresent()) {
            return fromTable.get();
        }
        List<ItemStack> drops = new ArrayList<>();
        // The coded drops stand in for vanilla's own tables; a mod's block without a table drops nothing.
        net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        boolean vanilla = id == null || "minecraft".equals(id.m_135827_());
        Item item = state.m_60734_().m_5456_();
        if (vanilla && !state.m_60795_() && properties.dropsSelf && item != Items.f_41852_) {
            drops.add(new ItemStack(item));
        }
        return drops;
    }

    /**
     * Plain (Forge canSustainPlant on the soil): whether this soil state holds the plant placed on
     * its given side. By default the plant decides.
     */
    public boolean canSustainPlant(BlockState soil, BlockGetter level, BlockPos soilPos, Direction facing, IPlantable plantable) {
        return facing == Direction.UP && plantable.mayPlaceOn(soil, level, soilPos);
    }

    /** Settings of a block, built by chained calls. */
    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.STONE;
        boolean canOcclude = true;
        boolean hasCollision = true;
        boolean spawnParticlesOnBreak = true;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        PushReaction pushReaction = PushReaction.NORMAL;
        boolean replaceable;
        boolean isAir;
        boolean dropsSelf = true;

        protected Properties() {
        }

        // of
        public static Properties m_284310_() {
            return new Properties();
        }

        // mapColor
        public Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        // strength(destroyTime, explosionResistance)
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        // sound
        public Properties m_60918_(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        // noOcclusion
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        // lightLevel
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        // noParticlesOnBreak
        public Properties m_222994_() {
            this.spawnParticlesOnBreak = false;
            return this;
        }

        // pushReaction
        public Properties m_278166_(PushReaction pushReaction) {
            this.pushReaction = pushReaction;
            return this;
        }

        /** Plain (noCollission): nothing to collide with; also does not occlude. */
        public Properties noCollision() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** Plain (replaceable): placing a block here replaces this one. */
        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        /** Plain (air). */
        public Properties air() {
            this.isAir = true;
            return this;
        }

        /** Plain (noLootTable): breaking it drops nothing. */
        public Properties noDrops() {
            this.dropsSelf = false;
            return this;
        }
    }

    /** A block state: property values of one block, forwarding behaviour to the block. */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        private BlockState self() {
            return (BlockState) this;
        }

        // getBlock
        public Block m_60734_() {
            return owner;
        }

        // is(Block)
        public boolean m_60713_(Block block) {
            return owner == block;
        }

        // isAir
        public boolean m_60795_() {
            return owner.getProperties().isAir;
        }

        /** Plain (isAir). */
        public boolean isAir() {
            return m_60795_();
        }

        // getDestroySpeed: negative for unbreakable blocks
        public float m_60800_(BlockGetter level, BlockPos pos) {
            return owner.getProperties().destroyTime;
        }

        // hasBlockEntity
        public boolean m_155947_() {
            return owner instanceof EntityBlock;
        }

        /** Plain (hasBlockEntity). */
        public boolean hasBlockEntity() {
            return m_155947_();
        }

        // canBeReplaced(BlockPlaceContext): replaceable blocks give way to a placed block
        public boolean m_60629_(BlockPlaceContext context) {
            return owner.canBeReplaced(self());
        }

        // canBeReplaced()
        public boolean m_247087_() {
            return owner.canBeReplaced(self());
        }

        /** Plain (canBeReplaced). */
        public boolean canBeReplaced() {
            return owner.canBeReplaced(self());
        }

        // canSurvive
        public boolean m_60710_(LevelReader level, BlockPos pos) {
            return owner.canSurvive(self(), level, pos);
        }

        // rotate
        public BlockState m_60717_(Rotation rotation) {
            return owner.m_6843_(self(), rotation);
        }

        /** Plain (mirror). */
        public BlockState mirror(Mirror mirror) {
            return owner.m_6943_(self(), mirror);
        }

        /** Plain (getRenderShape). */
        public RenderShape getRenderShape() {
            return owner.m_7514_(self());
        }

        /** Plain (getShape). */
        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.m_5940_(self(), level, pos, context);
        }

        /** Plain (getCollisionShape). */
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.m_5939_(self(), level, pos, context);
        }

        /** Plain (getLightEmission). */
        public int getLightEmission() {
            return owner.getProperties().lightEmission.applyAsInt(self());
        }

        /** Plain: a solid full face, as amethyst buds need behind them (approximated by occluding blocks). */
        public boolean isSolid() {
            return !m_60795_() && owner.getProperties().canOcclude && owner.getProperties().hasCollision;
        }

        /** Plain: forwards to the block's onRemove. */
        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
            owner.m_6810_(self(), level, pos, newState, movedByPiston);
        }

        /** Plain: forwards to the block's onPlace. */
        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            owner.m_6807_(self(), level, pos, oldState, movedByPiston);
        }

        /** Plain: forwards to the block's updateShape. */
        public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level,
                                      BlockPos pos, BlockPos neighborPos) {
            return owner.m_7417_(self(), direction, neighborState, level, pos, neighborPos);
        }

        /** Plain: forwards to the block's neighborChanged. */
        public void neighborChanged(Level level, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean movedByPiston) {
            owner.m_6861_(self(), level, pos, fromBlock, fromPos, movedByPiston);
        }

        /** Plain: forwards to the block's use. */
        public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hitResult) {
            return owner.m_6227_(self(), level, hitResult.m_82425_(), player, hand, hitResult);
        }

        /** Plain: forwards a scheduled tick to the block. */
        public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
            owner.m_213897_(self(), level, pos, random);
        }

        /** Plain: the ticker of the block entity, or null. */
        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
            return owner instanceof EntityBlock entityBlock ? entityBlock.m_142354_(level, self(), type) : null;
        }

        /** Plain: what breaking this state drops. */
        public List<ItemStack> getDrops(ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
            return owner.getDrops(self(), level, pos, blockEntity);
        }

        /** Plain (Forge): whether this soil holds the plant on its given side. */
        public boolean canSustainPlant(BlockGetter level, BlockPos pos, Direction facing, IPlantable plantable) {
            return owner.canSustainPlant(self(), level, pos, facing, plantable);
        }

        /** Plain (Forge getAppearance). */
        public BlockState getAppearance(net.minecraft.world.level.BlockAndTintGetter level, BlockPos pos, Direction side,
                                        BlockState queryState, BlockPos queryPos) {
            return owner.getAppearance(self(), level, pos, side, queryState, queryPos);
        }
    }
}
