/*
 * Checks the JEI plugin through JeiStandIn. It starts the shared test host and a client, then
 * checks the two tabs: titles, background, icon, machines and recipe counts. For one recipe per
 * tab it checks the slot layout and what gets drawn. Both tests share one host, so the order
 * annotations matter. The second test adds a datapack recipe and reloads, which would break the
 * first test's count of four charging recipes if it ran first.
 */
package hu.renvetra.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hu.renvetra.TestHost;
import hu.renvetra.compat.jei.AtomixJeiPlugin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import mezz.jei.library.JeiStandIn;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.packs.resources.PackResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 17: JEI shows the two tabs with their recipes and machines, and lays out and draws each recipe. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JeiTest {
    /**
     * Runs once for the whole class, so both tests see the same server, recipes and datapacks.
     */
    @BeforeAll
    static void start() {
        TestHost.start();
        // The client gets a resource manager over the "assets" folder of the mod loader's pack
        // roots, and the tab titles and drawing below are read through it.
        Minecraft.start(new PackResourceManager("assets", ModLoader.packRoots()));
    }

    /**
     * Formats a stack as "count registry-id", the form every assertion compares. For example, one
     * core charger gives "1 atomix:core_charger".
     */
    static String id(ItemStack stack) {
        return stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_());
    }

    /**
     * One string per slot, in the recipe's slot order: role, position, then the slot's stacks
     * joined by "|". For example, the first dirt slot gives "INPUT 4,8 1 atomix:basic_core".
     */
    static List<String> slots(JeiStandIn.Recipe recipe) {
        return recipe.slots().stream().map(slot -> slot.role() + " " + slot.x() + "," + slot.y() + " "
                + String.join("|", slot.stacks().stream().map(JeiTest::id).toList())).toList();
    }

    /** The frames and signs drawn (the items drawn are the slots' stacks). */
    static List<String> frames(JeiStandIn.Recipe recipe) {
        // Item draws are filtered out because their positions are checked on their own. What
        // remains are blits and text, compared by their toString.
        return recipe.drawn().stream().filter(drawn -> !drawn.kind().equals("item")).map(GuiGraphics.Drawn::toString)
                .toList();
    }

    @Test
    @Order(1)
    void pluginShowsTabsRecipesAndMachinesAndDrawsEachRecipe() {
        // Each call builds a fresh JeiStandIn, so it reflects the recipes loaded at that moment.
        JeiStandIn jei = JeiStandIn.start();
        assertEquals("atomix:jei_plugin", jei.plugins().get(0).getPluginUid().toString());
        JeiStandIn.Tab charging = jei.tab(AtomixJeiPlugin.CORE_CHARGING);
        JeiStandIn.Tab atomizing = jei.tab(AtomixJeiPlugin.ATOMIZING);
        assertEquals("Core Charging", charging.title());
        assertEquals("Atomizing", atomizing.title());
        // The 150-wide background fits the charging layout: the output slot at x 126 plus 16 ends
        // at 142.
        assertEquals("blank 150x72", charging.background().toString());
        assertEquals("item '1 Atomizer' at 0,0 size 16x16", atomizing.icon().get(0).toString());
        assertEquals(List.of("1 atomix:core_charger"), charging.catalysts().stream().map(JeiTest::id).toList());
        assertEquals(List.of("1 atomix:atomizer"), atomizing.catalysts().stream().map(JeiTest::id).toList());
        // The four built-in core charger recipes; every atomizer recipe but the seven addon ones.
        assertEquals(4, charging.recipes().size());
        assertEquals(33, atomizing.recipes().size());

        JeiStandIn.Recipe dirt = charging.recipes().get(0);
        // Charging layout: the base core and the fragments share row y 8, in columns x 4 and x 28.
        // Extra ingredients start a row at y 40, and the output sits at 126,24. The second test
        // shows a further ingredient going to 28,40.
        assertEquals(List.of("INPUT 4,8 1 atomix:basic_core", "INPUT 28,8 20 atomix:core_fragment",
                "INPUT 4,40 64 minecraft:dirt", "OUTPUT 126,24 1 atomix:dirt_core"), slots(dirt));
        // Every frame sits one pixel up and left of its slot and is 18x18, so a 16x16 item has a
        // one-pixel border. For example, the slot at 4,8 gets its frame at 3,7.
        String frame = "blit 'jei:textures/gui/slot.png uv 0,0' at ";
        assertEquals(List.of(frame + "3,7 size 18x18", frame + "27,7 size 18x18", frame + "3,39 size 18x18",
                frame + "125,23 size 18x18", "text '+' at 20,13 size 6x9 colour FF111111",
                "text '=' at 111,29 size 6x9 colour FF111111"), frames(dirt));
        // Each slot's first stack is drawn where the slot is.
        assertEquals(List.of("item 4,8", "item 28,8", "item 4,40", "item 126,24"), dirt.drawn().stream()
                .filter(drawn -> drawn.kind().equals("item")).map(drawn -> "item " + drawn.x() + "," + drawn.y()).toList());

        // An atomizing recipe has one input at 8,10 and one output at 94,10. Its frames follow the
        // same minus-one rule, at 7,9 and 93,9.
        JeiStandIn.Recipe dirtAtom = atomizing.recipes().get(0);
        assertEquals(List.of("INPUT 8,10 1 atomix:dirt_core", "OUTPUT 94,10 1 atomix:dirt_atom"), slots(dirtAtom));
        assertEquals(List.of(frame + "7,9 size 18x18", frame + "93,9 size 18x18",
                "text 'Atomizer' at 38,4 size 48x9 colour FF111111", "text '>' at 57,20 size 6x9 colour FF111111"),
                frames(dirtAtom));
    }

    /**
     * Order 2 makes this run after the built-in counts are checked, since the reload below changes
     * the shared recipe set.
     */
    @Test
    @Order(2)
    void datapackRecipeAppearsAfterReloadWithItsCosts() throws IOException {
        // The pack goes under the world's datapacks folder: a pack.mcmeta plus one recipe file in
        // the core_charger_recipes folder.
        Path pack = TestHost.gameDir.resolve("world/datapacks/extra");
        Path recipes = Files.createDirectories(pack.resolve("data/atomix/core_charger_recipes"));
        Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":15,\"description\":\"x\"}}");
        Files.writeString(recipes.resolve("wood_rich_core.json"), """
                {"base_core": "atomix:basic_core", "result": "atomix:iron_core", "fragment_cost": 30,
                 "ingredients": [{"item": "minecraft:oak_log", "cost": 12}, {"item": "minecraft:apple", "cost": 5}]}
                """);
        // Writing the files alone changes nothing. The count stays 4 until the server reloads.
        assertEquals(4, JeiStandIn.start().tab(AtomixJeiPlugin.CORE_CHARGING).recipes().size());

        // After the reload the new recipe comes last, at index 4.
        TestHost.server.reload();
        JeiStandIn.Tab charging = JeiStandIn.start().tab(AtomixJeiPlugin.CORE_CHARGING);
        assertEquals(5, charging.recipes().size());
        JeiStandIn.Recipe added = charging.recipes().get(4);
        // The JSON costs become stack sizes: fragment_cost 30 gives 30 fragments, and the
        // ingredient costs 12 and 5 give the log and apple counts. The second ingredient takes the
        // next column, at 28,40.
        assertEquals(List.of("INPUT 4,8 1 atomix:basic_core", "INPUT 28,8 30 atomix:core_fragment",
                "INPUT 4,40 12 minecraft:oak_log", "INPUT 28,40 5 minecraft:apple", "OUTPUT 126,24 1 atomix:iron_core"),
                slots(added));
        // One blit per slot: five slots give five frames.
        assertEquals(5, added.drawn().stream().filter(drawn -> drawn.kind().equals("blit")).count());
    }
}
