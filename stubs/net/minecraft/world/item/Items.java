// Stand-in for net.minecraft.world.item.Items: the vanilla items Atomix names, plus the block items
// of the vanilla blocks it names. Each registers itself under minecraft:<id>.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /**
     * Air is a plain item here with no block behind it; in the game it is an AirItem bound to the
     * air block.
     */
    public static final Item f_41852_ = item("air");

    // Crops and their seeds (a seed places its crop block)
    public static final Item f_42404_ = seed("wheat_seeds", Blocks.f_50092_);
    public static final Item f_42405_ = item("wheat");
    public static final Item f_42733_ = seed("beetroot_seeds", Blocks.f_50444_);
    public static final Item f_42732_ = item("beetroot");
    /**
     * Items in this stub are built with default properties, so foods such as carrot, potato,
     * apple, beetroot and the berries carry no food values, unlike the game.
     */
    public static final Item f_42619_ = seed("carrot", Blocks.f_50249_);
    public static final Item f_42620_ = seed("potato", Blocks.f_50250_);
    public static final Item f_42675_ = item("poisonous_potato");
    public static final Item f_42588_ = seed("nether_wart", Blocks.f_50200_);
    public static final Item f_42578_ = seed("pumpkin_seeds", Blocks.PUMPKIN_STEM);
    public static final Item f_42028_ = block("pumpkin", Blocks.PUMPKIN);
    public static final Item f_42577_ = seed("melon_seeds", Blocks.MELON_STEM);
    public static final Item f_42046_ = block("melon", Blocks.MELON);
    public static final Item f_271133_ = seed("torchflower_seeds", Blocks.TORCHFLOWER_CROP);
    public static final Item f_271471_ = block("torchflower", Blocks.TORCHFLOWER);
    public static final Item f_276594_ = seed("pitcher_pod", Blocks.PITCHER_CROP);
    public static final Item f_276698_ = block("pitcher_plant", Blocks.PITCHER_PLANT);
    public static final Item f_42003_ = block("chorus_flower", Blocks.f_50491_);
    /**
     * A plain item here, so eating it does nothing; the game's chorus fruit is its own item class
     * that teleports the eater.
     */
    public static final Item f_42730_ = item("chorus_fruit");
    public static final Item f_42533_ = seed("cocoa_beans", Blocks.COCOA);
    public static final Item f_42780_ = seed("sweet_berries", Blocks.SWEET_BERRY_BUSH);
    public static final Item f_151079_ = seed("glow_berries", Blocks.CAVE_VINES);
    public static final Item f_41909_ = block("sugar_cane", Blocks.SUGAR_CANE);
    public static final Item f_41910_ = block("kelp", Blocks.KELP);
    public static final Item f_41911_ = block("bamboo", Blocks.BAMBOO);
    public static final Item f_41982_ = block("cactus", Blocks.CACTUS);
    public static final Item f_42410_ = item("apple");

    // Saplings and the logs they grow
    public static final Item f_42799_ = block("oak_sapling", Blocks.f_50746_);
    public static final Item f_42800_ = block("spruce_sapling", Blocks.f_50747_);
    public static final Item f_42801_ = block("birch_sapling", Blocks.BIRCH_SAPLING);
    public static final Item f_41826_ = block("jungle_sapling", Blocks.f_50749_);
    public static final Item f_41827_ = block("acacia_sapling", Blocks.f_50750_);
    public static final Item f_41828_ = block("dark_oak_sapling", Blocks.DARK_OAK_SAPLING);
    public static final Item f_220175_ = block("mangrove_propagule", Blocks.MANGROVE_PROPAGULE);
    public static final Item f_271375_ = block("cherry_sapling", Blocks.CHERRY_SAPLING);
    public static final Item f_41837_ = block("oak_log", Blocks.OAK_LOG);
    public static final Item f_41838_ = block("spruce_log", Blocks.SPRUCE_LOG);
    public static final Item f_41839_ = block("birch_log", Blocks.BIRCH_LOG);
    public static final Item f_41840_ = block("jungle_log", Blocks.f_50002_);
    public static final Item f_41841_ = block("acacia_log", Blocks.ACACIA_LOG);
    public static final Item f_41842_ = block("dark_oak_log", Blocks.DARK_OAK_LOG);
    public static final Item f_220179_ = block("mangrove_log", Blocks.MANGROVE_LOG);
    public static final Item f_271090_ = block("cherry_log", Blocks.CHERRY_LOG);

    // Geode bomb: arming item and modifiers
    public static final Item f_151049_ = item("amethyst_shard");
    public static final Item f_42791_ = block("netherite_block", Blocks.NETHERITE_BLOCK);
    public static final Item f_42104_ = block("dragon_egg", Blocks.DRAGON_EGG);

    // Shown in locked upgrade slots
    public static final Item f_42127_ = item("barrier");

    static {
        // Block items of the other vanilla blocks Atomix names (substrates, recipe inputs, geode blocks).
        blockItem(Blocks.f_50069_);
        blockItem(Blocks.f_50493_);
        blockItem(Blocks.f_50440_);
        blockItem(Blocks.f_50546_);
        blockItem(Blocks.f_50599_);
        blockItem(Blocks.f_152544_);
        blockItem(Blocks.f_152549_);
        blockItem(Blocks.f_220864_);
        blockItem(Blocks.f_50093_);
        blockItem(Blocks.f_49992_);
        blockItem(Blocks.f_49993_);
        blockItem(Blocks.f_49994_);
        blockItem(Blocks.f_50135_);
        blockItem(Blocks.f_50259_);
        blockItem(Blocks.f_50014_);
        blockItem(Blocks.f_50050_);
        blockItem(Blocks.f_50051_);
        blockItem(Blocks.f_50053_);
        blockItem(Blocks.f_50054_);
        blockItem(Blocks.f_152490_);
        blockItem(Blocks.f_152491_);
        blockItem(Blocks.f_152492_);
        blockItem(Blocks.f_152497_);
        blockItem(Blocks.f_152597_);
        blockItem(Blocks.f_50752_);
        blockItem(Blocks.f_50258_);
        blockItem(Blocks.GRASS);
        blockItem(Blocks.BIRCH_LEAVES);
        blockItem(Blocks.AZALEA);
        blockItem(Blocks.FLOWERING_AZALEA);

        // minecraft:saplings
        ResourceLocation saplings = new ResourceLocation("minecraft", "saplings");
        for (Item sapling : new Item[] { f_42799_, f_42800_, f_42801_, f_41826_, f_41827_, f_41828_, f_220175_, f_271375_,
                Item.m_41439_(Blocks.AZALEA), Item.m_41439_(Blocks.FLOWERING_AZALEA) }) {
            Item.addDefaultTag(saplings, sapling);
        }
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }

    private static Item item(String id) {
        return register(id, new Item(new Item.Properties()));
    }

    private static Item block(String id, Block block) {
        return register(id, new BlockItem(block, new Item.Properties()));
    }

    // An item named as an item that places a block (seeds, carrot, sugar cane, ...).
    private static Item seed(String id, Block block) {
        return register(id, new ItemNameBlockItem(block, new Item.Properties()));
    }

    // The block item of a block, under the block's own id.
    private static void blockItem(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null) {
            throw new IllegalStateException("Block not registered: " + block);
        }
        ForgeRegistries.ITEMS.register(id, new BlockItem(block, new Item.Properties()));
    }
}
