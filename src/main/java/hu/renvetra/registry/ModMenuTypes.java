/*
 * Declares the mod's menu types through a Forge deferred register, which creates each one and adds
 * it to the game's menu type registry only when registry events fire. Each entry wraps a menu
 * constructor with IForgeMenuType.create. This lets the client build its copy of a menu from the
 * window id, the player inventory and the extra buffer data sent when the screen opens. The
 * RegistryObject fields resolve only after register has attached the deferred register to the
 * event bus and registration has run.
 */
package hu.renvetra.registry;

import hu.renvetra.menu.AtomizerMenu;
import hu.renvetra.menu.AtomizerUpgradeMenu;
import hu.renvetra.menu.CollectorMenu;
import hu.renvetra.menu.CoreChargerMenu;
import hu.renvetra.menu.CoreChargerUpgradeMenu;
import hu.renvetra.menu.CrystalResonatorMenu;
import hu.renvetra.menu.CrystalResonatorUpgradeMenu;
import hu.renvetra.menu.DevRecipeEditorMenu;
import hu.renvetra.menu.GeodeBombMenu;
import hu.renvetra.menu.PlantGrowthChamberMenu;
import hu.renvetra.menu.PlantGrowthChamberUpgradeMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenuTypes {
    /**
     * Every entry below gets an id in the "atomix" namespace, so ATOMIZER becomes atomix:atomizer.
     * Registry names must stay unique within this register.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES,
            "atomix");

    /**
     * The constructor reference must fit IForgeMenuType's factory shape of window id, player
     * inventory and byte buffer. The supplier runs during registration, not when this class loads.
     */
    public static final RegistryObject<MenuType<AtomizerMenu>> ATOMIZER = MENUS.register("atomizer",
            () -> IForgeMenuType.create(AtomizerMenu::new));
    public static final RegistryObject<MenuType<AtomizerUpgradeMenu>> ATOMIZER_UPGRADES = MENUS.register("atomizer_upgrades",
            () -> IForgeMenuType.create(AtomizerUpgradeMenu::new));
    public static final RegistryObject<MenuType<CollectorMenu>> COLLECTOR = MENUS.register("collector",
            () -> IForgeMenuType.create(CollectorMenu::new));
    public static final RegistryObject<MenuType<CrystalResonatorMenu>> CRYSTAL_RESONATOR = MENUS.register("crystal_resonator",
            () -> IForgeMenuType.create(CrystalResonatorMenu::new));
    public static final RegistryObject<MenuType<CrystalResonatorUpgradeMenu>> CRYSTAL_RESONATOR_UPGRADES = MENUS
            .register("crystal_resonator_upgrades", () -> IForgeMenuType.create(CrystalResonatorUpgradeMenu::new));
    public static final RegistryObject<MenuType<CoreChargerMenu>> CORE_CHARGER = MENUS.register("core_charger",
            () -> IForgeMenuType.create(CoreChargerMenu::new));
    public static final RegistryObject<MenuType<CoreChargerUpgradeMenu>> CORE_CHARGER_UPGRADES = MENUS.register("core_charger_upgrades",
            () -> IForgeMenuType.create(CoreChargerUpgradeMenu::new));
    public static final RegistryObject<MenuType<GeodeBombMenu>> GEODE_BOMB = MENUS.register("geode_bomb",
            () -> IForgeMenuType.create(GeodeBombMenu::new));
    public static final RegistryObject<MenuType<PlantGrowthChamberMenu>> PLANT_GROWTH_CHAMBER = MENUS
            .register("plant_growth_chamber", () -> IForgeMenuType.create(PlantGrowthChamberMenu::new));
    public static final RegistryObject<MenuType<PlantGrowthChamberUpgradeMenu>> PLANT_GROWTH_CHAMBER_UPGRADES = MENUS
            .register("plant_growth_chamber_upgrades", () -> IForgeMenuType.create(PlantGrowthChamberUpgradeMenu::new));
    public static final RegistryObject<MenuType<DevRecipeEditorMenu>> DEV_RECIPE_EDITOR = MENUS.register("dev_recipe_editor",
            () -> IForgeMenuType.create(DevRecipeEditorMenu::new));

    private ModMenuTypes() {
    }

    /**
     * Call this once, with the mod event bus, during mod construction. If the registry events have
     * already fired, none of the menus are registered and the get calls on the fields fail.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
