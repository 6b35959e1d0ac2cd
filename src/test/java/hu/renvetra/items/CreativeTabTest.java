package hu.renvetra.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hu.renvetra.TestHost;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 3: atomix:atomix_tab lists the items in ModCreativeTabs' order; no addon mod is loaded here. */
class CreativeTabTest {
    static final String MACHINES = "atomizer collector crystal_resonator core_charger geode_bomb plant_growth_chamber ";
    static final String TAIL = "collector_upgrade speed_upgrade_1x speed_upgrade_2x speed_upgrade_3x speed_upgrade_4x "
            + "speed_upgrade_5x luck_upgrade_1 luck_upgrade_2 luck_upgrade_3 wrench";

    /** Each element with _core and with _atom; the tier cores and the fragment sit between the two runs. */
    static String expected(String elements) {
        String cores = elements.replaceAll("(\\w+)", "$1_core");
        String atoms = elements.replaceAll("(\\w+)", "$1_atom");
        return MACHINES + cores + " basic_core standard_core rare_core epic_core legendary_core core_fragment "
                + atoms + " " + TAIL;
    }

    /** The tab's contents as the creative screen builds them, by item path. */
    static String contents() {
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("atomix", "atomix_tab"));
        assertEquals("Atomix", tab.m_40786_().getString());
        assertEquals(ForgeRegistries.ITEMS.getValue(new ResourceLocation("atomix", "atomizer")), tab.m_40787_().m_41720_());
        List<ItemStack> items = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        return String.join(" ", items.stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_()).toList());
    }

    @Test
    void tabListsEveryItemInOrderWithoutAddonItems() {
        TestHost.start();
        assertEquals(expected("dirt nature stone wood water fire nether coal color honey amethyst meat slime iron quartz "
                + "copper glowstone redstone prismarine obsidian mob gold lapis blaze end ghast ender sculk "
                + "emerald diamond netherite netherstar wither"), contents());
    }
}
