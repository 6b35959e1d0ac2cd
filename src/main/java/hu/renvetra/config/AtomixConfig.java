/*
 * Declares the mod's common settings with Forge's config spec and exposes each value through a
 * static getter. The static block builds one section per machine or feature. Each integer gets a
 * default and an inclusive allowed range, and COMMON_SPEC is built once all sections are closed.
 * Getters read the current value on each call. The ones named in ticks convert from seconds or
 * minutes at 20 ticks per second, so callers get game-tick counts while the settings stay in human
 * units.
 */
package hu.renvetra.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class AtomixConfig {
    /**
     * Holds every value defined in the static block; it is assigned last, after the builder has
     * seen all sections.
     */
    public static final ForgeConfigSpec COMMON_SPEC;

    /**
     * Each IntValue is a handle into COMMON_SPEC. It is assigned once in the static block and
     * reached from outside only through the getters below.
     */
    private static final ForgeConfigSpec.IntValue ATOMIZER_TIER_1_SECONDS;
    private static final ForgeConfigSpec.IntValue ATOMIZER_TIER_2_SECONDS;
    private static final ForgeConfigSpec.IntValue ATOMIZER_TIER_3_SECONDS;
    private static final ForgeConfigSpec.IntValue ATOMIZER_TIER_4_SECONDS;
    private static final ForgeConfigSpec.IntValue ATOMIZER_TIER_5_SECONDS;
    private static final ForgeConfigSpec.IntValue ATOMIZER_ENERGY_CAPACITY;
    private static final ForgeConfigSpec.IntValue ATOMIZER_ENERGY_MAX_RECEIVE;
    private static final ForgeConfigSpec.IntValue ATOMIZER_ENERGY_PER_TICK;

    private static final ForgeConfigSpec.IntValue CORE_CHARGER_ABSORB_SECONDS;
    private static final ForgeConfigSpec.IntValue CORE_CHARGER_ENERGY_CAPACITY;
    private static final ForgeConfigSpec.IntValue CORE_CHARGER_ENERGY_MAX_RECEIVE;
    private static final ForgeConfigSpec.IntValue CORE_CHARGER_ENERGY_PER_ABSORB;

    private static final ForgeConfigSpec.IntValue COLLECTOR_RANGE;

    private static final ForgeConfigSpec.IntValue CRYSTAL_RESONATOR_RANGE;
    private static final ForgeConfigSpec.IntValue CRYSTAL_RESONATOR_FARM_SECONDS;

    private static final ForgeConfigSpec.IntValue PLANT_FALLBACK_GROWTH_MINUTES;
    private static final ForgeConfigSpec.IntValue PLANT_TREE_GROWTH_MINUTES;
    private static final ForgeConfigSpec.IntValue PLANT_ENERGY_CAPACITY;
    private static final ForgeConfigSpec.IntValue PLANT_ENERGY_MAX_RECEIVE;
    private static final ForgeConfigSpec.IntValue PLANT_ENERGY_PER_TICK;

    private static final ForgeConfigSpec.IntValue GEODE_BOMB_BUDDING_BLOCK_RADIUS;

    private static final ForgeConfigSpec.IntValue SPEED_UPGRADE_LEVEL_1_ENERGY_MULTIPLIER;
    private static final ForgeConfigSpec.IntValue SPEED_UPGRADE_LEVEL_2_ENERGY_MULTIPLIER;
    private static final ForgeConfigSpec.IntValue SPEED_UPGRADE_LEVEL_3_ENERGY_MULTIPLIER;
    private static final ForgeConfigSpec.IntValue SPEED_UPGRADE_LEVEL_4_ENERGY_MULTIPLIER;
    private static final ForgeConfigSpec.IntValue SPEED_UPGRADE_LEVEL_5_ENERGY_MULTIPLIER;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push opens a named section and pop closes it, so equal keys such as energyCapacity or
        // energyPerTick in different sections do not collide. Each push needs its pop before the
        // next section opens.
        builder.push("atomizer");
        // defineInRange takes the key, default, minimum and maximum: here a 300-second default,
        // allowed from 1 second up to 86400 (one day).
        ATOMIZER_TIER_1_SECONDS = builder
                .comment("Atomizer tier 1 craft time in seconds.")
                .defineInRange("tier1ProcessSeconds", 300, 1, 86400);
        ATOMIZER_TIER_2_SECONDS = builder
                .comment("Atomizer tier 2 craft time in seconds.")
                .defineInRange("tier2ProcessSeconds", 600, 1, 86400);
        ATOMIZER_TIER_3_SECONDS = builder
                .comment("Atomizer tier 3 craft time in seconds.")
                .defineInRange("tier3ProcessSeconds", 1200, 1, 86400);
        ATOMIZER_TIER_4_SECONDS = builder
                .comment("Atomizer tier 4 craft time in seconds.")
                .defineInRange("tier4ProcessSeconds", 1500, 1, 86400);
        ATOMIZER_TIER_5_SECONDS = builder
                .comment("Atomizer tier 5 craft time in seconds.")
                .defineInRange("tier5ProcessSeconds", 1800, 1, 86400);
        // Energy values accept up to Integer.MAX_VALUE. Capacity and receive rate have a minimum
        // of 1, while the per-tick cost may be set to 0.
        ATOMIZER_ENERGY_CAPACITY = builder.defineInRange("energyCapacity", 50000, 1, Integer.MAX_VALUE);
        ATOMIZER_ENERGY_MAX_RECEIVE = builder.defineInRange("energyMaxReceive", 10000, 1, Integer.MAX_VALUE);
        ATOMIZER_ENERGY_PER_TICK = builder.defineInRange("energyPerTick", 100, 0, Integer.MAX_VALUE);
        builder.pop();

        builder.push("coreCharger");
        // Kept in seconds here; callers read it as ticks through coreChargerAbsorbTicks.
        CORE_CHARGER_ABSORB_SECONDS = builder
                .comment("Time between absorbed items/fragments in seconds.")
                .defineInRange("absorbSeconds", 2, 1, 3600);
        CORE_CHARGER_ENERGY_CAPACITY = builder.defineInRange("energyCapacity", 10000, 1, Integer.MAX_VALUE);
        CORE_CHARGER_ENERGY_MAX_RECEIVE = builder.defineInRange("energyMaxReceive", 10000, 1, Integer.MAX_VALUE);
        CORE_CHARGER_ENERGY_PER_ABSORB = builder.defineInRange("energyPerAbsorb", 500, 0, Integer.MAX_VALUE);
        builder.pop();

        builder.push("collector");
        COLLECTOR_RANGE = builder
                .comment("Linked machine pull range in blocks.")
                .defineInRange("range", 20, 1, 256);
        builder.pop();

        builder.push("crystalResonator");
        CRYSTAL_RESONATOR_RANGE = builder
                .comment("Search range in blocks.")
                .defineInRange("range", 10, 1, 64);
        CRYSTAL_RESONATOR_FARM_SECONDS = builder
                .comment("Cluster farming time in seconds.")
                .defineInRange("farmSeconds", 120, 1, 86400);
        builder.pop();

        builder.push("plantGrowthChamber");
        PLANT_FALLBACK_GROWTH_MINUTES = builder
                .comment("Fallback growth time for unknown plants, in minutes.")
                .defineInRange("fallbackGrowthMinutes", 6, 1, 1440);
        PLANT_TREE_GROWTH_MINUTES = builder
                .comment("Tree growth time in minutes.")
                .defineInRange("treeGrowthMinutes", 10, 1, 1440);
        PLANT_ENERGY_CAPACITY = builder.defineInRange("energyCapacity", 30000, 1, Integer.MAX_VALUE);
        PLANT_ENERGY_MAX_RECEIVE = builder.defineInRange("energyMaxReceive", 10000, 1, Integer.MAX_VALUE);
        PLANT_ENERGY_PER_TICK = builder.defineInRange("energyPerTick", 100, 0, Integer.MAX_VALUE);
        builder.pop();

        builder.push("geodeBomb");
        // Unlike the other ranges, this one accepts 0 as its minimum.
        GEODE_BOMB_BUDDING_BLOCK_RADIUS = builder
                .comment("Geode Bomb cannot activate if Budding Amethyst is within this radius.")
                .defineInRange("buddingAmethystBlockRadius", 20, 0, 128);
        builder.pop();

        builder.push("speedUpgrade");
        // Defaults double per level: 2, 4, 8, 16, 32. Each level is configured on its own, so
        // nothing enforces that a higher level costs more.
        SPEED_UPGRADE_LEVEL_1_ENERGY_MULTIPLIER = builder
                .comment("Energy multiplier for level 1 speed card.")
                .defineInRange("level1EnergyMultiplier", 2, 1, 1024);
        SPEED_UPGRADE_LEVEL_2_ENERGY_MULTIPLIER = builder
                .comment("Energy multiplier for level 2 speed card.")
                .defineInRange("level2EnergyMultiplier", 4, 1, 1024);
        SPEED_UPGRADE_LEVEL_3_ENERGY_MULTIPLIER = builder
                .comment("Energy multiplier for level 3 speed card.")
                .defineInRange("level3EnergyMultiplier", 8, 1, 1024);
        SPEED_UPGRADE_LEVEL_4_ENERGY_MULTIPLIER = builder
                .comment("Energy multiplier for level 4 speed card.")
                .defineInRange("level4EnergyMultiplier", 16, 1, 1024);
        SPEED_UPGRADE_LEVEL_5_ENERGY_MULTIPLIER = builder
                .comment("Energy multiplier for level 5 speed card.")
                .defineInRange("level5EnergyMultiplier", 32, 1, 1024);
        builder.pop();

        // build comes after the last pop so that the spec holds every section.
        COMMON_SPEC = builder.build();
    }

    /**
     * Private constructor: the class carries only static members.
     */
    private AtomixConfig() {
    }

    /**
     * Picks the tier's seconds and converts them to ticks, so tier 3 at its 1200-second default
     * gives 24000 ticks. Any tier other than 2 to 5 falls back to tier 1's time, including 0,
     * negatives and values above 5.
     */
    public static int atomizerTierProcessTicks(int tier) {
        return secondsToTicks(switch (tier) {
            case 2 -> ATOMIZER_TIER_2_SECONDS.get();
            case 3 -> ATOMIZER_TIER_3_SECONDS.get();
            case 4 -> ATOMIZER_TIER_4_SECONDS.get();
            case 5 -> ATOMIZER_TIER_5_SECONDS.get();
            default -> ATOMIZER_TIER_1_SECONDS.get();
        });
    }

    public static int atomizerEnergyCapacity() {
        return ATOMIZER_ENERGY_CAPACITY.get();
    }

    public static int atomizerEnergyMaxReceive() {
        return ATOMIZER_ENERGY_MAX_RECEIVE.get();
    }

    public static int atomizerEnergyPerTick() {
        return ATOMIZER_ENERGY_PER_TICK.get();
    }

    /**
     * The 2-second default becomes 40 ticks between absorbs.
     */
    public static int coreChargerAbsorbTicks() {
        return secondsToTicks(CORE_CHARGER_ABSORB_SECONDS.get());
    }

    public static int coreChargerEnergyCapacity() {
        return CORE_CHARGER_ENERGY_CAPACITY.get();
    }

    public static int coreChargerEnergyMaxReceive() {
        return CORE_CHARGER_ENERGY_MAX_RECEIVE.get();
    }

    public static int coreChargerEnergyPerAbsorb() {
        return CORE_CHARGER_ENERGY_PER_ABSORB.get();
    }

    public static int collectorRange() {
        return COLLECTOR_RANGE.get();
    }

    public static int crystalResonatorRange() {
        return CRYSTAL_RESONATOR_RANGE.get();
    }

    /**
     * The 120-second default becomes 2400 ticks.
     */
    public static int crystalResonatorFarmTicks() {
        return secondsToTicks(CRYSTAL_RESONATOR_FARM_SECONDS.get());
    }

    /**
     * Goes through minutesToTicks: the 6-minute default is 360 seconds, or 7200 ticks.
     */
    public static int plantFallbackGrowthTicks() {
        return minutesToTicks(PLANT_FALLBACK_GROWTH_MINUTES.get());
    }

    /**
     * The 10-minute default gives 12000 ticks.
     */
    public static int plantTreeGrowthTicks() {
        return minutesToTicks(PLANT_TREE_GROWTH_MINUTES.get());
    }

    public static int plantEnergyCapacity() {
        return PLANT_ENERGY_CAPACITY.get();
    }

    public static int plantEnergyMaxReceive() {
        return PLANT_ENERGY_MAX_RECEIVE.get();
    }

    public static int plantEnergyPerTick() {
        return PLANT_ENERGY_PER_TICK.get();
    }

    public static int geodeBombBuddingBlockRadius() {
        return GEODE_BOMB_BUDDING_BLOCK_RADIUS.get();
    }

    /**
     * Maps speed-card levels 1 to 5 to their configured multipliers. Any other level, including 0
     * and negatives, yields 1, which leaves a value multiplied by it unchanged.
     */
    public static int speedUpgradeEnergyMultiplier(int level) {
        return switch (level) {
            case 1 -> SPEED_UPGRADE_LEVEL_1_ENERGY_MULTIPLIER.get();
            case 2 -> SPEED_UPGRADE_LEVEL_2_ENERGY_MULTIPLIER.get();
            case 3 -> SPEED_UPGRADE_LEVEL_3_ENERGY_MULTIPLIER.get();
            case 4 -> SPEED_UPGRADE_LEVEL_4_ENERGY_MULTIPLIER.get();
            case 5 -> SPEED_UPGRADE_LEVEL_5_ENERGY_MULTIPLIER.get();
            default -> 1;
        };
    }

    /**
     * Uses 20 ticks per second. The largest configured seconds value, 86400, gives 1728000 ticks,
     * well within int range.
     */
    private static int secondsToTicks(int seconds) {
        return seconds * 20;
    }

    /**
     * The 1440-minute maximum becomes 86400 seconds and then 1728000 ticks, so neither
     * multiplication overflows.
     */
    private static int minutesToTicks(int minutes) {
        return secondsToTicks(minutes * 60);
    }
}
