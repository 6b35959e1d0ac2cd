// Stand-in for net.minecraft.world.level.block.Blocks: only what Atomix uses (and the host's vanilla blocks).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla blocks Atomix names (SRG fields) and the few more the stand-in world needs (plain
 * fields), each registered under its minecraft: id with its real hardness. Destroy speed -1 means
 * unbreakable.
 */
public class Blocks {
    // AIR
    public static final Block f_50016_ = register("air", new AirBlock(props(0.0F, 0.0F).air().replaceable().noCollision().noDrops()));
    /** Plain. */
    public static final Block WATER = register("water", new Block(props(100.0F, 100.0F).replaceable().noCollision().noDrops()
            .m_284180_(MapColor.WATER).m_278166_(PushReaction.DESTROY)));
    /** Plain: short grass, id "grass" in 1.20.1. */
    public static final Block GRASS = register("grass", new BushBlock(plant().replaceable().noDrops().m_284180_(MapColor.f_283915_)));

    // STONE
    public static final Block f_50069_ = register("stone", new Block(props(1.5F, 6.0F).m_284180_(MapColor.STONE)));
    // BEDROCK
    public static final Block f_50752_ = register("bedrock", new Block(props(-1.0F, 3600000.0F).m_284180_(MapColor.STONE)
            .m_278166_(PushReaction.BLOCK)));
    // NETHER_PORTAL
    public static final Block f_50142_ = register("nether_portal", new Block(props(-1.0F, 0.0F).noCollision().noDrops()
            .m_278166_(PushReaction.BLOCK)));
    // END_PORTAL
    public static final Block f_50257_ = register("end_portal", new Block(props(-1.0F, 3600000.0F).noCollision().noDrops()
            .m_278166_(PushReaction.BLOCK)));
    // END_PORTAL_FRAME
    public static final Block f_50258_ = register("end_portal_frame", new Block(props(-1.0F, 3600000.0F)
            .m_278166_(PushReaction.BLOCK)));

    // Soils and substrates
    // DIRT
    public static final Block f_50493_ = register("dirt", new Block(props(0.5F, 0.5F).m_284180_(MapColor.DIRT)));
    // GRASS_BLOCK
    public static final Block f_50440_ = register("grass_block", new Block(props(0.6F, 0.6F).m_284180_(MapColor.GRASS)));
    // PODZOL
    public static final Block f_50599_ = register("podzol", new Block(props(0.5F, 0.5F).m_284180_(MapColor.DIRT)));
    // COARSE_DIRT
    public static final Block f_50546_ = register("coarse_dirt", new Block(props(0.5F, 0.5F).m_284180_(MapColor.DIRT)));
    // ROOTED_DIRT
    public static final Block f_152549_ = register("rooted_dirt", new Block(props(0.5F, 0.5F).m_284180_(MapColor.DIRT)));
    // MOSS_BLOCK
    public static final Block f_152544_ = register("moss_block", new Block(props(0.1F, 0.1F).m_284180_(MapColor.f_283915_)));
    // MUD
    public static final Block f_220864_ = register("mud", new Block(props(0.5F, 0.5F).m_284180_(MapColor.DIRT)));
    // FARMLAND (moisture 0..7)
    public static final Block f_50093_ = register("farmland", new FarmBlock(props(0.6F, 0.6F).m_284180_(MapColor.DIRT)));
    // SAND
    public static final Block f_49992_ = register("sand", new Block(props(0.5F, 0.5F).m_284180_(MapColor.SAND)));
    // RED_SAND
    public static final Block f_49993_ = register("red_sand", new Block(props(0.5F, 0.5F).m_284180_(MapColor.SAND)));
    // GRAVEL
    public static final Block f_49994_ = register("gravel", new Block(props(0.6F, 0.6F).m_284180_(MapColor.STONE)));
    // SOUL_SAND
    public static final Block f_50135_ = register("soul_sand", new Block(props(0.5F, 0.5F)));
    // END_STONE
    public static final Block f_50259_ = register("end_stone", new Block(props(3.0F, 9.0F).m_284180_(MapColor.SAND)));

    // Logs and wood
    /** Plain. */
    public static final Block OAK_LOG = register("oak_log", log());
    public static final Block SPRUCE_LOG = register("spruce_log", log());
    public static final Block BIRCH_LOG = register("birch_log", log());
    // JUNGLE_LOG
    public static final Block f_50002_ = register("jungle_log", log());
    /** Plain. */
    public static final Block ACACIA_LOG = register("acacia_log", log());
    public static final Block DARK_OAK_LOG = register("dark_oak_log", log());
    public static final Block MANGROVE_LOG = register("mangrove_log", log());
    public static final Block CHERRY_LOG = register("cherry_log", log());
    // JUNGLE_WOOD
    public static final Block f_50014_ = register("jungle_wood", log());

    // Leaves
    // OAK_LEAVES
    public static final Block f_50050_ = register("oak_leaves", leaves());
    // SPRUCE_LEAVES
    public static final Block f_50051_ = register("spruce_leaves", leaves());
    /** Plain. */
    public static final Block BIRCH_LEAVES = register("birch_leaves", leaves());
    // JUNGLE_LEAVES
    public static final Block f_50053_ = register("jungle_leaves", leaves());
    // ACACIA_LEAVES
    public static final Block f_50054_ = register("acacia_leaves", leaves());

    // Saplings
    // OAK_SAPLING
    public static final Block f_50746_ = register("oak_sapling", new SaplingBlock(plant()));
    // SPRUCE_SAPLING
    public static final Block f_50747_ = register("spruce_sapling", new SaplingBlock(plant()));
    /** Plain. */
    public static final Block BIRCH_SAPLING = register("birch_sapling", new SaplingBlock(plant()));
    // JUNGLE_SAPLING
    public static final Block f_50749_ = register("jungle_sapling", new SaplingBlock(plant()));
    // ACACIA_SAPLING
    public static final Block f_50750_ = register("acacia_sapling", new SaplingBlock(plant()));
    /** Plain. */
    public static final Block DARK_OAK_SAPLING = register("dark_oak_sapling", new SaplingBlock(plant()));
    public static final Block CHERRY_SAPLING = register("cherry_sapling", new SaplingBlock(plant()));
    public static final Block MANGROVE_PROPAGULE = register("mangrove_propagule", new SaplingBlock(plant()));
    /** Plain: azaleas, saplings by tag only (no log of their own). */
    public static final Block AZALEA = register("azalea", new AzaleaBlock(plant()));
    public static final Block FLOWERING_AZALEA = register("flowering_azalea", new AzaleaBlock(plant()));

    // Crops and other plants
    // WHEAT (age 0..7)
    public static final Block f_50092_ = register("wheat", new CropBlock(plant()));
    // CARROTS (age 0..7)
    public static final Block f_50249_ = register("carrots", new CropBlock(plant()));
    // POTATOES (age 0..7)
    public static final Block f_50250_ = register("potatoes", new CropBlock(plant()));
    // BEETROOTS (age 0..3)
    public static final Block f_50444_ = register("beetroots", new BeetrootBlock(plant()));
    // NETHER_WART (age 0..3, soul sand)
    public static final Block f_50200_ = register("nether_wart", new NetherWartBlock(plant()));
    // CHORUS_FLOWER (age 0..5, end stone)
    public static final Block f_50491_ = register("chorus_flower", new ChorusFlowerBlock(props(0.4F, 0.4F).m_60955_()));
    /** Plain: melon and pumpkin stems (age 0..7, farmland). */
    public static final Block MELON_STEM = register("melon_stem", new StemBlock(plant()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(plant()));
    /** Plain: torchflower crop (age 0..1) and pitcher crop (age 0..4), on farmland. */
    public static final Block TORCHFLOWER_CROP = register("torchflower_crop", new CropBlock(plant()) {
        @Override
        public IntegerProperty getAgeProperty() {
            return BlockStateProperties.AGE_1;
        }
    });
    /**
     * Only an age property here, whereas the game's pitcher crop is a two-block plant whose state
     * also carries a lower or upper half.
     */
    public static final Block PITCHER_CROP = register("pitcher_crop", new CropBlock(plant()) {
        @Override
        public IntegerProperty getAgeProperty() {
            return BlockStateProperties.AGE_4;
        }
    });
    /** Plain. */
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock(plant()));
    public static final Block CACTUS = register("cactus", new CactusBlock(props(0.4F, 0.4F).m_60955_()));
    public static final Block SUGAR_CANE = register("sugar_cane", new SugarCaneBlock(plant()));
    public static final Block COCOA = register("cocoa", new CocoaBlock(props(0.2F, 3.0F).m_60955_()));
    /**
     * A plain Block, so bamboo is no BonemealableBlock and has no age here, unlike the game's
     * bamboo, which bone meal grows.
     */
    public static final Block BAMBOO = register("bamboo", new Block(props(1.0F, 1.0F).m_60955_()));
    /**
     * Cave vines and kelp are plain Blocks in this stub, with no age and no BonemealableBlock,
     * whereas in the game both grow and take bone meal.
     */
    public static final Block CAVE_VINES = register("cave_vines", new Block(plant()));
    public static final Block KELP = register("kelp", new Block(plant()));
    public static final Block TORCHFLOWER = register("torchflower", new BushBlock(plant()));
    /**
     * A single-block BushBlock here, whereas the game's pitcher plant is two blocks tall with a
     * lower and an upper half.
     */
    public static final Block PITCHER_PLANT = register("pitcher_plant", new BushBlock(plant()));
    public static final Block MELON = register("melon", new Block(props(1.0F, 1.0F)));
    public static final Block PUMPKIN = register("pumpkin", new Block(props(1.0F, 1.0F)));

    // Amethyst and geode shells
    // AMETHYST_BLOCK
    public static final Block f_152490_ = register("amethyst_block", new Block(props(1.5F, 1.5F)
            .m_284180_(MapColor.f_283889_).m_60918_(SoundType.f_154654_)));
    // BUDDING_AMETHYST (drops nothing, cannot be pushed)
    public static final Block f_152491_ = register("budding_amethyst", new BuddingAmethystBlock(props(1.5F, 1.5F)
            .m_284180_(MapColor.f_283889_).m_60918_(SoundType.f_154654_).noDrops().m_278166_(PushReaction.DESTROY)));
    // AMETHYST_CLUSTER
    public static final Block f_152492_ = register("amethyst_cluster", new AmethystClusterBlock(7, 3, crystal()));
    // CALCITE
    public static final Block f_152497_ = register("calcite", new Block(props(0.75F, 0.75F)));
    // SMOOTH_BASALT
    public static final Block f_152597_ = register("smooth_basalt", new Block(props(1.25F, 4.2F)));

    /** Plain: other blocks with items the mod names. */
    public static final Block DRAGON_EGG = register("dragon_egg", new Block(props(3.0F, 9.0F).m_60955_()
            .m_278166_(PushReaction.DESTROY)));
    public static final Block NETHERITE_BLOCK = register("netherite_block", new Block(props(50.0F, 1200.0F)));

    /** Plain: the dirt tag of the game (dirt-like soils plants and saplings stand on). */
    public static boolean isDirt(BlockState state) {
        // A fixed list of seven blocks, unlike the game's minecraft:dirt block tag, which is
        // loaded from data and can be changed by data packs.
        return state.m_60713_(f_50493_) || state.m_60713_(f_50440_) || state.m_60713_(f_50599_)
                || state.m_60713_(f_50546_) || state.m_60713_(f_152549_) || state.m_60713_(f_152544_)
                || state.m_60713_(f_220864_);
    }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }

    private static Properties props(float destroyTime, float explosionResistance) {
        return Properties.m_284310_().m_60913_(destroyTime, explosionResistance);
    }

    private static Properties plant() {
        return props(0.0F, 0.0F).noCollision().m_60918_(SoundType.GRASS).m_278166_(PushReaction.DESTROY)
                .m_284180_(MapColor.f_283915_);
    }

    private static Properties crystal() {
        return props(1.5F, 1.5F).m_60955_().m_60918_(SoundType.AMETHYST_CLUSTER).m_284180_(MapColor.f_283889_)
                .m_278166_(PushReaction.DESTROY);
    }

    /**
     * Logs here are plain Blocks with no axis property, so a log cannot lie sideways or be
     * rotated, unlike the game's pillar logs.
     */
    private static Block log() {
        return new Block(props(2.0F, 2.0F).m_60918_(SoundType.WOOD).m_284180_(MapColor.WOOD));
    }

    /**
     * Leaves here are plain Blocks without the game's distance, persistent and waterlogged
     * properties, so they never decay when cut off from logs as real leaves do.
     */
    private static Block leaves() {
        return new Block(props(0.2F, 0.2F).m_60955_().m_60918_(SoundType.GRASS).m_284180_(MapColor.f_283915_)
                .m_278166_(PushReaction.DESTROY));
    }
}
