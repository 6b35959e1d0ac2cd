/*
 * Registers one creative-mode tab under the atomix namespace and fills it with the mod's items in
 * a fixed order: machines, element cores, tiered cores, the core fragment, element atoms, upgrades
 * and the wrench. The tab is built lazily by a supplier in a DeferredRegister. Its contents come
 * from a callback that looks up each entry through ModItems whenever the tab's items are
 * generated. Some cores and atoms are added only when ae2, mekanism or powah is loaded, so the
 * tab's length depends on the installed mods.
 */
package hu.renvetra.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {

    /**
     * Creates the deferred register for the creative tab registry key in the atomix namespace, so
     * the tab below gets the id atomix:atomix_tab.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "atomix");

    /**
     * The outer supplier runs when the registry event fires. The display callback runs later, each
     * time the tab's contents are generated. Both call get() on ModItems entries, so those items
     * must be registered by then. m_257941_ receives a component built from the key
     * itemGroup.atomix_tab, and m_257737_ a supplier that creates a fresh atomizer ItemStack on
     * every call.
     */
    public static final RegistryObject<CreativeModeTab> ATOMIX_TAB =
            CREATIVE_MODE_TABS.register("atomix_tab",
                    () -> CreativeModeTab.builder()
                            .m_257941_(Component.m_237115_("itemGroup.atomix_tab"))
                            .m_257737_(() -> new ItemStack(ModItems.ATOMIZER.get()))
                            .m_257501_((params, output) -> {
                                // Gépek és eszközök
                                output.m_246326_(ModItems.ATOMIZER.get());
                                // Entries are accepted one at a time and appear in that order. The
                                // machine group holds six items, including the geode bomb, ahead
                                // of the cores.
                                output.m_246326_(ModItems.COLLECTOR.get());
                                output.m_246326_(ModItems.CRYSTAL_RESONATOR.get());
                                output.m_246326_(ModItems.CORE_CHARGER.get());
                                output.m_246326_(ModItems.GEODE_BOMB.get());
                                output.m_246326_(ModItems.PLANT_GROWTH_CHAMBER.get());

                                // Magok
                                output.m_246326_(ModItems.DIRT_CORE.get());
                                output.m_246326_(ModItems.NATURE_CORE.get());
                                output.m_246326_(ModItems.STONE_CORE.get());
                                output.m_246326_(ModItems.WOOD_CORE.get());
                                output.m_246326_(ModItems.WATER_CORE.get());
                                output.m_246326_(ModItems.FIRE_CORE.get());
                                output.m_246326_(ModItems.NETHER_CORE.get());
                                output.m_246326_(ModItems.COAL_CORE.get());
                                output.m_246326_(ModItems.COLOR_CORE.get());
                                output.m_246326_(ModItems.HONEY_CORE.get());
                                output.m_246326_(ModItems.AMETHYST_CORE.get());
                                output.m_246326_(ModItems.MEAT_CORE.get());
                                output.m_246326_(ModItems.SLIME_CORE.get());

                                output.m_246326_(ModItems.IRON_CORE.get());
                                output.m_246326_(ModItems.QUARTZ_CORE.get());
                                // The certus quartz core is fetched and added only when ae2 is
                                // loaded; otherwise its get() is never called and the list moves
                                // straight on to copper.
                                if (ModList.get().isLoaded("ae2")) {
                                    output.m_246326_(ModItems.CERTUS_QUARTZ_CORE.get());
                                }
                                output.m_246326_(ModItems.COPPER_CORE.get());
                                // Mekanism gates two groups of cores: tin and lead here, and
                                // uranium, osmium and fluorite further down. Each group is checked
                                // on its own so it keeps its place among the other materials.
                                if (ModList.get().isLoaded("mekanism")) {
                                    output.m_246326_(ModItems.TIN_CORE.get());
                                    output.m_246326_(ModItems.LEAD_CORE.get());
                                }

                                output.m_246326_(ModItems.GLOWSTONE_CORE.get());
                                output.m_246326_(ModItems.REDSTONE_CORE.get());
                                output.m_246326_(ModItems.PRISMARINE_CORE.get());
                                output.m_246326_(ModItems.OBSIDIAN_CORE.get());
                                output.m_246326_(ModItems.MOB_CORE.get());
                                output.m_246326_(ModItems.GOLD_CORE.get());
                                output.m_246326_(ModItems.LAPIS_CORE.get());
                                output.m_246326_(ModItems.BLAZE_CORE.get());
                                output.m_246326_(ModItems.END_CORE.get());
                                output.m_246326_(ModItems.GHAST_CORE.get());
                                output.m_246326_(ModItems.ENDER_CORE.get());
                                output.m_246326_(ModItems.SCULK_CORE.get());

                                // This repeats the mekanism check so these three cores stay
                                // between sculk and emerald.
                                if (ModList.get().isLoaded("mekanism")) {
                                    output.m_246326_(ModItems.URANIUM_CORE.get());
                                    output.m_246326_(ModItems.OSMIUM_CORE.get());
                                    output.m_246326_(ModItems.FLUORITE_CORE.get());
                                }
                                output.m_246326_(ModItems.EMERALD_CORE.get());
                                output.m_246326_(ModItems.DIAMOND_CORE.get());
                                output.m_246326_(ModItems.NETHERITE_CORE.get());
                                output.m_246326_(ModItems.NETHERSTAR_CORE.get());

                                // Powah adds only the uranite core, placed just before the wither
                                // core.
                                if (ModList.get().isLoaded("powah")) {
                                    output.m_246326_(ModItems.URANITE_CORE.get());
                                }
                                output.m_246326_(ModItems.WITHER_CORE.get());

                                // Five tiered cores follow the element cores and have no atom
                                // counterparts below. Whole-tab count: 6 machines, 33 element
                                // cores, these 5 cores, 1 fragment, 33 atoms, 9 upgrades and the
                                // wrench make 88 entries when none of ae2, mekanism or powah is
                                // loaded. With all three loaded, 7 more cores and 7 more atoms
                                // make 102.
                                output.m_246326_(ModItems.BASIC_CORE.get());
                                output.m_246326_(ModItems.STANDARD_CORE.get());
                                output.m_246326_(ModItems.RARE_CORE.get());
                                output.m_246326_(ModItems.EPIC_CORE.get());
                                output.m_246326_(ModItems.LEGENDARY_CORE.get());

                                // Mag töredék
                                output.m_246326_(ModItems.CORE_FRAGMENT.get());

                                // Atomok
                                output.m_246326_(ModItems.DIRT_ATOM.get());
                                output.m_246326_(ModItems.NATURE_ATOM.get());
                                output.m_246326_(ModItems.STONE_ATOM.get());
                                output.m_246326_(ModItems.WOOD_ATOM.get());
                                output.m_246326_(ModItems.WATER_ATOM.get());
                                output.m_246326_(ModItems.FIRE_ATOM.get());
                                output.m_246326_(ModItems.NETHER_ATOM.get());
                                output.m_246326_(ModItems.COAL_ATOM.get());
                                output.m_246326_(ModItems.COLOR_ATOM.get());
                                output.m_246326_(ModItems.HONEY_ATOM.get());
                                output.m_246326_(ModItems.AMETHYST_ATOM.get());
                                output.m_246326_(ModItems.MEAT_ATOM.get());
                                output.m_246326_(ModItems.SLIME_ATOM.get());
                                output.m_246326_(ModItems.IRON_ATOM.get());
                                output.m_246326_(ModItems.QUARTZ_ATOM.get());
                                // The atom list repeats the element-core order and the same mod
                                // checks, so a core and its atom appear or vanish together. A new
                                // element has to go into both lists under the same condition.
                                if (ModList.get().isLoaded("ae2")) {
                                    output.m_246326_(ModItems.CERTUS_QUARTZ_ATOM.get());
                                }
                                output.m_246326_(ModItems.COPPER_ATOM.get());
                                if (ModList.get().isLoaded("mekanism")) {
                                    output.m_246326_(ModItems.TIN_ATOM.get());
                                    output.m_246326_(ModItems.LEAD_ATOM.get());
                                }
                                output.m_246326_(ModItems.GLOWSTONE_ATOM.get());
                                output.m_246326_(ModItems.REDSTONE_ATOM.get());
                                output.m_246326_(ModItems.PRISMARINE_ATOM.get());
                                output.m_246326_(ModItems.OBSIDIAN_ATOM.get());
                                output.m_246326_(ModItems.MOB_ATOM.get());
                                output.m_246326_(ModItems.GOLD_ATOM.get());
                                output.m_246326_(ModItems.LAPIS_ATOM.get());
                                output.m_246326_(ModItems.BLAZE_ATOM.get());
                                output.m_246326_(ModItems.END_ATOM.get());
                                output.m_246326_(ModItems.GHAST_ATOM.get());
                                output.m_246326_(ModItems.ENDER_ATOM.get());
                                output.m_246326_(ModItems.SCULK_ATOM.get());
                                if (ModList.get().isLoaded("mekanism")) {
                                    output.m_246326_(ModItems.URANIUM_ATOM.get());
                                    output.m_246326_(ModItems.OSMIUM_ATOM.get());
                                    output.m_246326_(ModItems.FLUORITE_ATOM.get());
                                }
                                output.m_246326_(ModItems.EMERALD_ATOM.get());
                                output.m_246326_(ModItems.DIAMOND_ATOM.get());
                                output.m_246326_(ModItems.NETHERITE_ATOM.get());
                                output.m_246326_(ModItems.NETHERSTAR_ATOM.get());
                                if (ModList.get().isLoaded("powah")) {
                                    output.m_246326_(ModItems.URANITE_ATOM.get());
                                }
                                output.m_246326_(ModItems.WITHER_ATOM.get());

                                // Frissítések
                                output.m_246326_(ModItems.COLLECTOR_UPGRADE.get());
                                // Speed upgrades run from 1X to 5X and luck upgrades from 1 to 3,
                                // each in ascending order after the single collector upgrade, for
                                // nine upgrade entries in all.
                                output.m_246326_(ModItems.SPEED_UPGRADE_1X.get());
                                output.m_246326_(ModItems.SPEED_UPGRADE_2X.get());
                                output.m_246326_(ModItems.SPEED_UPGRADE_3X.get());
                                output.m_246326_(ModItems.SPEED_UPGRADE_4X.get());
                                output.m_246326_(ModItems.SPEED_UPGRADE_5X.get());
                                output.m_246326_(ModItems.LUCK_UPGRADE_1.get());
                                output.m_246326_(ModItems.LUCK_UPGRADE_2.get());
                                output.m_246326_(ModItems.LUCK_UPGRADE_3.get());

                                // Eszközök
                                output.m_246326_(ModItems.WRENCH.get());
                            })
                            .m_257652_()
            );

    /**
     * The class is never instantiated; it only holds static registry fields and the register hook.
     */
    private ModCreativeTabs() {}

    /**
     * Call this with the mod event bus during mod construction; without it the deferred register
     * never adds the tab and ATOMIX_TAB never becomes present.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
