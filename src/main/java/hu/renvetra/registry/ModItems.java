/*
 * Declares the items this class owns under the "atomix" namespace through one Forge deferred
 * register: machine block items, crystal cores, atoms, upgrades and two tools. Each static field
 * holds a RegistryObject whose supplier builds the item only when Forge fires item registration,
 * and that happens only after register(eventBus) has handed the register to the mod bus. Cores are
 * CrystalModelItem instances given a colour, a number and a name colour, and atoms are
 * ColoredNameItem instances given a colour. Small private factory methods hold the argument sets
 * that many entries share. Colour and number move together on a five-step scale: white with 1,
 * green with 2, blue with 3, light purple with 4 and gold with 5.
 */
package hu.renvetra.registry;

import hu.renvetra.item.AtomizerBlockItem;
import hu.renvetra.item.CollectorBlockItem;
import hu.renvetra.item.CollectorUpgradeItem;
import hu.renvetra.item.ColoredNameItem;
import hu.renvetra.item.CoreChargerBlockItem;
import hu.renvetra.item.CrystalModelItem;
import hu.renvetra.item.CrystalResonatorBlockItem;
import hu.renvetra.item.DevRecipeEditorItem;
import hu.renvetra.item.GeodeBombItem;
import hu.renvetra.item.LuckUpgradeItem;
import hu.renvetra.item.PlantGrowthChamberBlockItem;
import hu.renvetra.item.SpeedUpgradeItem;
import hu.renvetra.item.WrenchItem;

import net.minecraft.ChatFormatting;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Static holder only. Forge reads the fields when the class loads, but no item object exists until
 * the register's event runs.
 */
public final class ModItems {
    /**
     * Every path below is registered under this namespace, so "atomizer" becomes atomix:atomizer.
     * Forge rejects a second registration of the same path on one DeferredRegister, so names added
     * here must stay distinct.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "atomix");

    /**
     * The block-item suppliers call ModBlocks.X.get() inside the lambda, not when the field is
     * initialised. A block RegistryObject is filled only once Forge has run block registration,
     * which comes before item registration. Calling get() at class load would fail because the
     * block is not present yet.
     */
    public static final RegistryObject<Item> ATOMIZER = ITEMS.register("atomizer", () -> new AtomizerBlockItem(ModBlocks.ATOMIZER.get(), new Item.Properties()));
    public static final RegistryObject<Item> COLLECTOR = ITEMS.register("collector", () -> new CollectorBlockItem(ModBlocks.COLLECTOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> CRYSTAL_RESONATOR = ITEMS.register("crystal_resonator", () -> new CrystalResonatorBlockItem(ModBlocks.CRYSTAL_RESONATOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> CORE_CHARGER = ITEMS.register("core_charger", () -> new CoreChargerBlockItem(ModBlocks.CORE_CHARGER.get(), new Item.Properties()));
    /**
     * GeodeBombItem is built the same way as the machine block items, wrapping its block from
     * ModBlocks, so it also depends on block registration having finished first.
     */
    public static final RegistryObject<Item> GEODE_BOMB = ITEMS.register("geode_bomb", () -> new GeodeBombItem(ModBlocks.GEODE_BOMB.get(), new Item.Properties()));
    public static final RegistryObject<Item> PLANT_GROWTH_CHAMBER = ITEMS.register("plant_growth_chamber", () -> new PlantGrowthChamberBlockItem(ModBlocks.PLANT_GROWTH_CHAMBER.get(), new Item.Properties()));

    /**
     * The first five cores share tierOneCrystalItem, which passes null as the first colour, 1 as
     * the number and WHITE as the name colour. BASIC_CORE further down writes out the same
     * arguments inline.
     */
    public static final RegistryObject<Item> DIRT_CORE = ITEMS.register("dirt_core", ModItems::tierOneCrystalItem);
    public static final RegistryObject<Item> NATURE_CORE = ITEMS.register("nature_core", ModItems::tierOneCrystalItem);
    public static final RegistryObject<Item> STONE_CORE = ITEMS.register("stone_core", ModItems::tierOneCrystalItem);
    public static final RegistryObject<Item> WOOD_CORE = ITEMS.register("wood_core", ModItems::tierOneCrystalItem);
    public static final RegistryObject<Item> WATER_CORE = ITEMS.register("water_core", ModItems::tierOneCrystalItem);
    /**
     * From here on, cores pass their arguments inline. In each of these entries the first and
     * third arguments are the same colour, and the number follows the scale. For example, GREEN
     * goes with 2 here.
     */
    public static final RegistryObject<Item> FIRE_CORE = ITEMS.register("fire_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GREEN, 2, ChatFormatting.GREEN));
    public static final RegistryObject<Item> NETHER_CORE = ITEMS.register("nether_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GREEN, 2, ChatFormatting.GREEN));
    public static final RegistryObject<Item> COAL_CORE = ITEMS.register("coal_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GREEN, 2, ChatFormatting.GREEN));
    /**
     * The five-argument form adds a trailing string naming another mod. The atom of the same
     * material passes the same string through addonAtomItem, so a core and its atom carry matching
     * text. This core is level 5 with GOLD.
     */
    public static final RegistryObject<Item> URANITE_CORE = ITEMS.register("uranite_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GOLD, 5, ChatFormatting.GOLD, "Powah"));

    public static final RegistryObject<Item> COLOR_CORE = ITEMS.register("color_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GREEN, 2, ChatFormatting.GREEN));
    public static final RegistryObject<Item> HONEY_CORE = ITEMS.register("honey_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GREEN, 2, ChatFormatting.GREEN));
    public static final RegistryObject<Item> AMETHYST_CORE = ITEMS.register("amethyst_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GREEN, 2, ChatFormatting.GREEN));
    public static final RegistryObject<Item> MEAT_CORE = ITEMS.register("meat_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GREEN, 2, ChatFormatting.GREEN));
    public static final RegistryObject<Item> SLIME_CORE = ITEMS.register("slime_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GREEN, 2, ChatFormatting.GREEN));
    /**
     * Blue level-3 cores start here. Two of them, certus quartz and tin/lead, use the addon form,
     * while the rest use the four-argument form.
     */
    public static final RegistryObject<Item> IRON_CORE = ITEMS.register("iron_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE));
    public static final RegistryObject<Item> QUARTZ_CORE = ITEMS.register("quartz_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE));
    public static final RegistryObject<Item> CERTUS_QUARTZ_CORE = ITEMS.register("certus_quartz_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE, "Applied Energistics 2"));
    public static final RegistryObject<Item> COPPER_CORE = ITEMS.register("copper_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE));
    public static final RegistryObject<Item> TIN_CORE = ITEMS.register("tin_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE, "Mekanism"));
    public static final RegistryObject<Item> LEAD_CORE = ITEMS.register("lead_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE, "Mekanism"));
    public static final RegistryObject<Item> GLOWSTONE_CORE = ITEMS.register("glowstone_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE));
    public static final RegistryObject<Item> REDSTONE_CORE = ITEMS.register("redstone_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE));
    public static final RegistryObject<Item> PRISMARINE_CORE = ITEMS.register("prismarine_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE));
    public static final RegistryObject<Item> OBSIDIAN_CORE = ITEMS.register("obsidian_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE));
    public static final RegistryObject<Item> MOB_CORE = ITEMS.register("mob_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE));
    /**
     * The gold material sits at level 4 with LIGHT_PURPLE, and GOLD_ATOM uses tierFourAtomItem to
     * match. ChatFormatting.GOLD marks level 5 and is not tied to the gold material.
     */
    public static final RegistryObject<Item> GOLD_CORE = ITEMS.register("gold_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE, 4, ChatFormatting.LIGHT_PURPLE));
    public static final RegistryObject<Item> LAPIS_CORE = ITEMS.register("lapis_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE, 4, ChatFormatting.LIGHT_PURPLE));
    public static final RegistryObject<Item> BLAZE_CORE = ITEMS.register("blaze_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE, 4, ChatFormatting.LIGHT_PURPLE));
    public static final RegistryObject<Item> END_CORE = ITEMS.register("end_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE, 4, ChatFormatting.LIGHT_PURPLE));
    public static final RegistryObject<Item> GHAST_CORE = ITEMS.register("ghast_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE, 4, ChatFormatting.LIGHT_PURPLE));
    public static final RegistryObject<Item> ENDER_CORE = ITEMS.register("ender_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE, 4, ChatFormatting.LIGHT_PURPLE));
    public static final RegistryObject<Item> SCULK_CORE = ITEMS.register("sculk_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE, 4, ChatFormatting.LIGHT_PURPLE));
    /**
     * The three addon cores here are at level 4. Their atoms pass LIGHT_PURPLE to addonAtomItem by
     * hand to stay on the same level.
     */
    public static final RegistryObject<Item> URANIUM_CORE = ITEMS.register("uranium_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE, 4, ChatFormatting.LIGHT_PURPLE, "Mekanism"));
    public static final RegistryObject<Item> OSMIUM_CORE = ITEMS.register("osmium_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE, 4, ChatFormatting.LIGHT_PURPLE, "Mekanism"));
    public static final RegistryObject<Item> FLUORITE_CORE = ITEMS.register("fluorite_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE, 4, ChatFormatting.LIGHT_PURPLE, "Mekanism"));
    /**
     * Gold level-5 cores, the top of the scale.
     */
    public static final RegistryObject<Item> EMERALD_CORE = ITEMS.register("emerald_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GOLD, 5, ChatFormatting.GOLD));
    public static final RegistryObject<Item> DIAMOND_CORE = ITEMS.register("diamond_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GOLD, 5, ChatFormatting.GOLD));
    public static final RegistryObject<Item> NETHERITE_CORE = ITEMS.register("netherite_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GOLD, 5, ChatFormatting.GOLD));
    public static final RegistryObject<Item> NETHERSTAR_CORE = ITEMS.register("netherstar_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GOLD, 5, ChatFormatting.GOLD));
    public static final RegistryObject<Item> WITHER_CORE = ITEMS.register("wither_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GOLD, 5, ChatFormatting.GOLD));

    /**
     * The five generic cores run through the scale in order, from 1 to 5. BASIC_CORE repeats
     * tierOneCrystalItem's arguments inline, including the null first colour.
     */
    public static final RegistryObject<Item> BASIC_CORE = ITEMS.register("basic_core", () -> new CrystalModelItem(new Item.Properties(), null, 1, ChatFormatting.WHITE));
    public static final RegistryObject<Item> STANDARD_CORE = ITEMS.register("standard_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GREEN, 2, ChatFormatting.GREEN));
    public static final RegistryObject<Item> RARE_CORE = ITEMS.register("rare_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.BLUE, 3, ChatFormatting.BLUE));
    public static final RegistryObject<Item> EPIC_CORE = ITEMS.register("epic_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE, 4, ChatFormatting.LIGHT_PURPLE));
    public static final RegistryObject<Item> LEGENDARY_CORE = ITEMS.register("legendary_core", () -> new CrystalModelItem(new Item.Properties(), ChatFormatting.GOLD, 5, ChatFormatting.GOLD));
    /**
     * CORE_FRAGMENT is a plain Item with default properties, so it gets none of the colour or
     * number handling of the core and atom classes.
     */
    public static final RegistryObject<Item> CORE_FRAGMENT = ITEMS.register("core_fragment", () -> new Item(new Item.Properties()));

    /**
     * For each atom, the helper chosen gives it the same colour as the core of the same material.
     * For example, FIRE_ATOM uses tierTwoAtomItem and is GREEN like FIRE_CORE. Nothing in the code
     * links an atom to its core, so when a material's level changes, both entries must be edited
     * together.
     */
    public static final RegistryObject<Item> DIRT_ATOM = ITEMS.register("dirt_atom", ModItems::tierOneAtomItem);
    public static final RegistryObject<Item> STONE_ATOM = ITEMS.register("stone_atom", ModItems::tierOneAtomItem);
    public static final RegistryObject<Item> NATURE_ATOM = ITEMS.register("nature_atom", ModItems::tierOneAtomItem);
    public static final RegistryObject<Item> WOOD_ATOM = ITEMS.register("wood_atom", ModItems::tierOneAtomItem);
    public static final RegistryObject<Item> FIRE_ATOM = ITEMS.register("fire_atom", ModItems::tierTwoAtomItem);
    public static final RegistryObject<Item> WATER_ATOM = ITEMS.register("water_atom", ModItems::tierOneAtomItem);
    public static final RegistryObject<Item> AMETHYST_ATOM = ITEMS.register("amethyst_atom", ModItems::tierTwoAtomItem);
    /**
     * BLAZE_ATOM is level 4 because BLAZE_CORE is LIGHT_PURPLE with 4. It is not grouped with the
     * level-2 atoms around it.
     */
    public static final RegistryObject<Item> BLAZE_ATOM = ITEMS.register("blaze_atom", ModItems::tierFourAtomItem);
    public static final RegistryObject<Item> COAL_ATOM = ITEMS.register("coal_atom", ModItems::tierTwoAtomItem);
    /**
     * Addon atoms skip the tier helpers and pass the colour directly with the addon name. Here
     * GOLD matches URANITE_CORE's level 5.
     */
    public static final RegistryObject<Item> URANITE_ATOM = ITEMS.register("uranite_atom", () -> addonAtomItem(ChatFormatting.GOLD, "Powah"));

    public static final RegistryObject<Item> COLOR_ATOM = ITEMS.register("color_atom", ModItems::tierTwoAtomItem);
    public static final RegistryObject<Item> COPPER_ATOM = ITEMS.register("copper_atom", ModItems::tierThreeAtomItem);
    /**
     * Tin and lead are level-3 addon atoms, so they take BLUE, as their cores do.
     */
    public static final RegistryObject<Item> TIN_ATOM = ITEMS.register("tin_atom", () -> addonAtomItem(ChatFormatting.BLUE, "Mekanism"));
    public static final RegistryObject<Item> LEAD_ATOM = ITEMS.register("lead_atom", () -> addonAtomItem(ChatFormatting.BLUE, "Mekanism"));
    public static final RegistryObject<Item> DIAMOND_ATOM = ITEMS.register("diamond_atom", ModItems::tierFiveAtomItem);
    public static final RegistryObject<Item> EMERALD_ATOM = ITEMS.register("emerald_atom", ModItems::tierFiveAtomItem);
    public static final RegistryObject<Item> END_ATOM = ITEMS.register("end_atom", ModItems::tierFourAtomItem);
    public static final RegistryObject<Item> ENDER_ATOM = ITEMS.register("ender_atom", ModItems::tierFourAtomItem);
    public static final RegistryObject<Item> GHAST_ATOM = ITEMS.register("ghast_atom", ModItems::tierFourAtomItem);
    public static final RegistryObject<Item> GLOWSTONE_ATOM = ITEMS.register("glowstone_atom", ModItems::tierThreeAtomItem);
    public static final RegistryObject<Item> GOLD_ATOM = ITEMS.register("gold_atom", ModItems::tierFourAtomItem);
    public static final RegistryObject<Item> HONEY_ATOM = ITEMS.register("honey_atom", ModItems::tierTwoAtomItem);
    public static final RegistryObject<Item> IRON_ATOM = ITEMS.register("iron_atom", ModItems::tierThreeAtomItem);
    public static final RegistryObject<Item> LAPIS_ATOM = ITEMS.register("lapis_atom", ModItems::tierFourAtomItem);
    public static final RegistryObject<Item> MEAT_ATOM = ITEMS.register("meat_atom", ModItems::tierTwoAtomItem);
    public static final RegistryObject<Item> MOB_ATOM = ITEMS.register("mob_atom", ModItems::tierThreeAtomItem);
    public static final RegistryObject<Item> NETHER_ATOM = ITEMS.register("nether_atom", ModItems::tierTwoAtomItem);
    public static final RegistryObject<Item> NETHERITE_ATOM = ITEMS.register("netherite_atom", ModItems::tierFiveAtomItem);
    public static final RegistryObject<Item> SCULK_ATOM = ITEMS.register("sculk_atom", ModItems::tierFourAtomItem);
    /**
     * These three addon atoms take LIGHT_PURPLE to match the level-4 cores of the same names.
     */
    public static final RegistryObject<Item> URANIUM_ATOM = ITEMS.register("uranium_atom", () -> addonAtomItem(ChatFormatting.LIGHT_PURPLE, "Mekanism"));
    public static final RegistryObject<Item> OSMIUM_ATOM = ITEMS.register("osmium_atom", () -> addonAtomItem(ChatFormatting.LIGHT_PURPLE, "Mekanism"));
    public static final RegistryObject<Item> FLUORITE_ATOM = ITEMS.register("fluorite_atom", () -> addonAtomItem(ChatFormatting.LIGHT_PURPLE, "Mekanism"));
    public static final RegistryObject<Item> NETHERSTAR_ATOM = ITEMS.register("netherstar_atom", ModItems::tierFiveAtomItem);
    public static final RegistryObject<Item> OBSIDIAN_ATOM = ITEMS.register("obsidian_atom", ModItems::tierThreeAtomItem);
    public static final RegistryObject<Item> PRISMARINE_ATOM = ITEMS.register("prismarine_atom", ModItems::tierThreeAtomItem);
    public static final RegistryObject<Item> QUARTZ_ATOM = ITEMS.register("quartz_atom", ModItems::tierThreeAtomItem);
    /**
     * Certus quartz is a level-3 addon atom, so it takes BLUE, as CERTUS_QUARTZ_CORE does.
     */
    public static final RegistryObject<Item> CERTUS_QUARTZ_ATOM = ITEMS.register("certus_quartz_atom", () -> addonAtomItem(ChatFormatting.BLUE, "Applied Energistics 2"));
    public static final RegistryObject<Item> REDSTONE_ATOM = ITEMS.register("redstone_atom", ModItems::tierThreeAtomItem);
    public static final RegistryObject<Item> SLIME_ATOM = ITEMS.register("slime_atom", ModItems::tierTwoAtomItem);
    public static final RegistryObject<Item> WITHER_ATOM = ITEMS.register("wither_atom", ModItems::tierFiveAtomItem);

    /**
     * The collector upgrade takes only default properties. Any behaviour comes from
     * CollectorUpgradeItem itself.
     */
    public static final RegistryObject<Item> COLLECTOR_UPGRADE = ITEMS.register("collector_upgrade", () -> new CollectorUpgradeItem(new Item.Properties()));
    /**
     * Each speed upgrade takes a level and a second value. The second value grows by 20 per level
     * (20, 40, 60, 80), then by only 15 to reach 95 at level five. How the two numbers are applied
     * is up to SpeedUpgradeItem.
     */
    public static final RegistryObject<Item> SPEED_UPGRADE_1X = ITEMS.register("speed_upgrade_1x", () -> new SpeedUpgradeItem(new Item.Properties(), 1, 20));
    public static final RegistryObject<Item> SPEED_UPGRADE_2X = ITEMS.register("speed_upgrade_2x", () -> new SpeedUpgradeItem(new Item.Properties(), 2, 40));
    public static final RegistryObject<Item> SPEED_UPGRADE_3X = ITEMS.register("speed_upgrade_3x", () -> new SpeedUpgradeItem(new Item.Properties(), 3, 60));
    public static final RegistryObject<Item> SPEED_UPGRADE_4X = ITEMS.register("speed_upgrade_4x", () -> new SpeedUpgradeItem(new Item.Properties(), 4, 80));
    public static final RegistryObject<Item> SPEED_UPGRADE_5X = ITEMS.register("speed_upgrade_5x", () -> new SpeedUpgradeItem(new Item.Properties(), 5, 95));
    /**
     * The three luck upgrades differ only in the level passed, 1 to 3.
     */
    public static final RegistryObject<Item> LUCK_UPGRADE_1 = ITEMS.register("luck_upgrade_1", () -> new LuckUpgradeItem(new Item.Properties(), 1));
    public static final RegistryObject<Item> LUCK_UPGRADE_2 = ITEMS.register("luck_upgrade_2", () -> new LuckUpgradeItem(new Item.Properties(), 2));
    public static final RegistryObject<Item> LUCK_UPGRADE_3 = ITEMS.register("luck_upgrade_3", () -> new LuckUpgradeItem(new Item.Properties(), 3));

    /**
     * Both tools call m_41487_(1) on their properties before construction. The other items here
     * leave that setting at its default.
     */
    public static final RegistryObject<Item> WRENCH = ITEMS.register("wrench", () -> new WrenchItem(new Item.Properties().m_41487_(1)));
    /**
     * The dev recipe editor is built exactly like the wrench, apart from its item class.
     */
    public static final RegistryObject<Item> DEV_RECIPE_EDITOR = ITEMS.register("dev_recipe_editor", () -> new DevRecipeEditorItem(new Item.Properties().m_41487_(1)));

    /**
     * The constructor is private so the class serves only as a holder of static registry fields.
     */
    private ModItems() {
    }

    /**
     * Attaches the deferred register to the given mod event bus. Mod setup must call this before
     * registry events fire; otherwise none of the suppliers above run, and every RegistryObject
     * stays empty and fails on get().
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }

    private static Item crystalItem() {
        return new CrystalModelItem(new Item.Properties());
    }

    /**
     * Shared by the five tier-one material cores. The null first colour is specific to level 1;
     * every higher level repeats its name colour in that slot.
     */
    private static Item tierOneCrystalItem() {
        return new CrystalModelItem(new Item.Properties(), null, 1, ChatFormatting.WHITE);
    }

    /**
     * Level-1 atom colour. WHITE matches the name colour that tierOneCrystalItem gives the cores.
     */
    private static Item tierOneAtomItem() {
        return new ColoredNameItem(new Item.Properties(), ChatFormatting.WHITE);
    }

    /**
     * Level-2 atom colour, GREEN, matching the cores built with GREEN and 2.
     */
    private static Item tierTwoAtomItem() {
        return new ColoredNameItem(new Item.Properties(), ChatFormatting.GREEN);
    }

    /**
     * Level-3 atom colour, BLUE, matching the cores built with BLUE and 3.
     */
    private static Item tierThreeAtomItem() {
        return new ColoredNameItem(new Item.Properties(), ChatFormatting.BLUE);
    }

    /**
     * Level-4 atom colour, LIGHT_PURPLE, matching the cores built with LIGHT_PURPLE and 4.
     */
    private static Item tierFourAtomItem() {
        return new ColoredNameItem(new Item.Properties(), ChatFormatting.LIGHT_PURPLE);
    }

    /**
     * Level-5 atom colour, GOLD, matching the cores built with GOLD and 5.
     */
    private static Item tierFiveAtomItem() {
        return new ColoredNameItem(new Item.Properties(), ChatFormatting.GOLD);
    }

    /**
     * Used for atoms whose material is tied to another mod. The caller picks the colour so it can
     * match the core's level. The name string goes to the three-argument ColoredNameItem
     * constructor, unlike the tier helpers, which use the two-argument form.
     */
    private static Item addonAtomItem(ChatFormatting nameColor, String addonModName) {
        return new ColoredNameItem(new Item.Properties(), nameColor, addonModName);
    }
}
