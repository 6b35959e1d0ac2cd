// Stand-in for net.minecraft.world.level.block.state.properties.BlockStateProperties: only what Atomix uses.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/** Shared properties. The mod names the SRG ones; the plain ones serve the stand-in's vanilla blocks. */
public class BlockStateProperties {
    // HORIZONTAL_FACING
    public static final DirectionProperty f_61374_ =
            DirectionProperty.of("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    // DOUBLE_BLOCK_HALF
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
    // LIT
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    // POWERED
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");

    /** Plain: all six directions. */
    public static final DirectionProperty FACING = DirectionProperty.of("facing", Direction.values());
    /** Plain. */
    public static final BooleanProperty WATERLOGGED = BooleanProperty.m_61465_("waterlogged");
    /** Plain: crop and plant ages, and the sapling stage. */
    public static final IntegerProperty AGE_1 = IntegerProperty.m_61631_("age", 0, 1);
    public static final IntegerProperty AGE_2 = IntegerProperty.m_61631_("age", 0, 2);
    public static final IntegerProperty AGE_3 = IntegerProperty.m_61631_("age", 0, 3);
    public static final IntegerProperty AGE_4 = IntegerProperty.m_61631_("age", 0, 4);
    public static final IntegerProperty AGE_5 = IntegerProperty.m_61631_("age", 0, 5);
    public static final IntegerProperty AGE_7 = IntegerProperty.m_61631_("age", 0, 7);
    public static final IntegerProperty AGE_15 = IntegerProperty.m_61631_("age", 0, 15);
    public static final IntegerProperty STAGE = IntegerProperty.m_61631_("stage", 0, 1);
    public static final IntegerProperty MOISTURE = IntegerProperty.m_61631_("moisture", 0, 7);
}
