/*
 * Starts the server with only mekanism listed in the atomix.otherMods property and a datapack
 * holding two core-charger recipes. Each recipe carries a forge:mod_loaded condition, one for
 * mekanism and one for ae2. The test reads the atomizing and core-charging tabs through JeiStandIn
 * and expects addon entries only for the listed mod. The property is cleared after all tests so
 * later classes start without it.
 */
package hu.renvetra.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.compat.jei.AtomixJeiPlugin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import mezz.jei.library.JeiStandIn;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.PackResourceManager;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Addon recipes show only while their mod is loaded: here mekanism is, ae2 and powah are not. */
class JeiAddonTest {
    @BeforeAll
    static void start() throws IOException {
        System.setProperty("atomix.otherMods", "mekanism");
        // The datapack is written into the new game folder before TestHost.start.
        Path pack = TestHost.newGameDir().resolve("world/datapacks/addons");
        Path recipes = Files.createDirectories(pack.resolve("data/atomix/core_charger_recipes"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"x\"}}");
        // Each pair is a mod id and the core its recipe makes; both recipes share basic_core, a
        // fragment cost of 20 and one ingredient.
        for (String[] addon : new String[][] {{"mekanism", "tin_core"}, {"ae2", "certus_quartz_core"}}) {
            Files.writeString(recipes.resolve(addon[1] + ".json"), """
                    {"conditions": [{"type": "forge:mod_loaded", "modid": "%s"}],
                     "base_core": "atomix:basic_core", "result": "atomix:%s", "fragment_cost": 20,
                     "ingredients": [{"item": "minecraft:apple", "cost": 8}]}
                    """.formatted(addon[0], addon[1]));
        }
        TestHost.start();
        Minecraft.start(new PackResourceManager("assets", ModLoader.packRoots()));
    }

    @AfterAll
    static void clear() {
        System.clearProperty("atomix.otherMods");
    }

    private static List<String> items(JeiStandIn.Tab tab, int slot) {
        // Takes the first stack in the given slot of each recipe, formatted by JeiTest.id as count
        // then id, for example "1 atomix:tin_core".
        return tab.recipes().stream().map(recipe -> JeiTest.id(recipe.slots().get(slot).stacks().get(0))).toList();
    }

    @Test
    void onlyTheLoadedAddonsRecipesShow() {
        JeiStandIn jei = JeiStandIn.start();
        List<String> cores = items(jei.tab(AtomixJeiPlugin.ATOMIZING), 0);
        // The 38 recipes must include the five listed cores and leave out certus_quartz_core and
        // uranite_core, whose mods are not listed.
        assertEquals(38, cores.size());
        for (String core : List.of("tin", "lead", "uranium", "osmium", "fluorite")) {
            assertTrue(cores.contains("1 atomix:" + core + "_core"), core);
        }
        assertFalse(cores.contains("1 atomix:certus_quartz_core"));
        assertFalse(cores.contains("1 atomix:uranite_core"));

        JeiStandIn.Tab charging = jei.tab(AtomixJeiPlugin.CORE_CHARGING);
        // The output sits in each recipe's last slot. The datapack's tin_core recipe comes after
        // the four other cores, and the certus_quartz_core recipe is left out by its ae2
        // condition.
        assertEquals(List.of("1 atomix:dirt_core", "1 atomix:stone_core", "1 atomix:nature_core", "1 atomix:wood_core",
                "1 atomix:tin_core"), charging.recipes().stream()
                .map(recipe -> JeiTest.id(recipe.slots().get(recipe.slots().size() - 1).stacks().get(0))).toList());
    }
}
