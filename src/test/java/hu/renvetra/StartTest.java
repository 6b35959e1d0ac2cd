/*
 * Starts the host once for the class with standard error captured, then checks one whole load. It
 * looks for registry entries under the atomix namespace, the default config file, the atomix:main
 * channel, the reload listener and the load message, and after a client start, the atomizer's
 * block entity renderer.
 */
package hu.renvetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.client.renderer.AtomizerRenderer;
import hu.renvetra.recipe.CoreChargerRecipeReloadListener;
import hu.renvetra.registry.ModBlockEntities;
import hu.renvetra.registry.ModBlocks;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 1: the host loads the mod. */
class StartTest {
    private static String log;

    @BeforeAll
    static void load() {
        // Capturing during start is what lets the test find the load message that is printed to
        // standard error.
        log = TestHost.startCapturingLog();
    }

    /**
     * Each path is looked up as atomix:path and also serves as the failure message, so a missing
     * entry is named.
     */
    private static void assertRegistered(IForgeRegistry<?> registry, String... paths) {
        for (String path : paths) {
            assertTrue(registry.containsKey(new ResourceLocation("atomix", path)), path);
        }
    }

    @Test
    void loadingFillsRegistersWritesConfigAndOpensChannel() throws Exception {
        assertRegistered(ForgeRegistries.BLOCKS, "atomizer", "collector", "crystal_resonator", "core_charger",
                "geode_bomb", "plant_growth_chamber", "plant_growth_chamber_proxy");
        assertRegistered(ForgeRegistries.BLOCK_ENTITY_TYPES, "atomizer", "collector", "crystal_resonator",
                "core_charger", "geode_bomb", "plant_growth_chamber");
        assertRegistered(ForgeRegistries.ITEMS, "atomizer", "dirt_core", "dirt_atom", "core_fragment",
                "collector_upgrade", "speed_upgrade_5x", "luck_upgrade_3", "wrench", "dev_recipe_editor");
        assertRegistered(ForgeRegistries.MENU_TYPES, "atomizer", "dev_recipe_editor");
        assertRegistered(ForgeRegistries.PARTICLE_TYPES, "electric");
        assertRegistered(ForgeRegistries.SOUND_EVENTS, "atomizer_work", "resonator_work", "core_charger_work");
        assertRegistered(ForgeRegistries.CREATIVE_MODE_TABS, "atomix_tab");

        Path config = TestHost.gameDir.resolve("config/atomix-common.toml");
        // Nothing was written before this start, so the file holds the defaults, with 300 seconds
        // for tier 1.
        assertTrue(Files.readString(config).contains("tier1ProcessSeconds = 300"));

        SimpleChannel channel = NetworkRegistry.findChannel(new ResourceLocation("atomix", "main"));
        // Only a matching version is accepted: "1" against "1" passes, while "2" against "1"
        // fails.
        assertEquals("1", channel.getVersion());
        assertTrue(channel.accepts("1", "1"));
        assertFalse(channel.accepts("2", "1"));

        // Posting a fresh event on the Forge bus collects the listeners the mod adds, and one of
        // them must be a CoreChargerRecipeReloadListener.
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        assertTrue(event.getListeners().stream().anyMatch(CoreChargerRecipeReloadListener.class::isInstance));
        assertTrue(log.contains("Atomix mod loaded."), log);

        // ClientEvents sits on the client's mod bus: the client start gets its renderers.
        Minecraft minecraft = TestHost.startClient();
        // The block entity comes from the ATOMIZER type with the atomizer block's m_49966_ state
        // at BlockPos.f_121853_. The client's renderer lookup must return an AtomizerRenderer for
        // it.
        AtomizerBlockEntity atomizer = ModBlockEntities.ATOMIZER.get().m_155264_(BlockPos.f_121853_, ModBlocks.ATOMIZER.get().m_49966_());
        Object renderer = minecraft.m_167982_().getRenderer(atomizer);
        assertTrue(renderer instanceof AtomizerRenderer, String.valueOf(renderer));
    }
}
