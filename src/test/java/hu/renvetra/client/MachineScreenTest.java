/*
 * Exercises the machines' client screens on a shared host. The server opens each menu and the
 * client holds its own copy of it. Tests click items and buttons, render frames, hover draws for
 * tooltips, and read chat and block-entity state back. Button presses that change the server are
 * followed by ClientPlay.tick(1) before the block entity is asserted, while highlight presses are
 * checked at once. Helpers find a draw by kind and text, hover just inside it, and count
 * highlight-box vertices in a rendered level frame.
 */
package hu.renvetra.client;

import static hu.renvetra.client.ClientPlay.frame;
import static hu.renvetra.client.ClientPlay.mc;
import static hu.renvetra.client.ClientPlay.press;
import static hu.renvetra.client.ClientPlay.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;
import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.block.entity.CrystalResonatorBlockEntity;
import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
import hu.renvetra.client.screen.AtomizerScreen;
import hu.renvetra.client.screen.AtomizerUpgradeScreen;
import hu.renvetra.client.screen.CollectorScreen;
import hu.renvetra.client.screen.CoreChargerScreen;
import hu.renvetra.client.screen.CoreChargerUpgradeScreen;
import hu.renvetra.client.screen.CrystalResonatorScreen;
import hu.renvetra.client.screen.DevRecipeEditorScreen;
import hu.renvetra.client.screen.GeodeBombScreen;
import hu.renvetra.client.screen.PlantGrowthChamberScreen;
import hu.renvetra.menu.AtomizerMenu;
import hu.renvetra.registry.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 14: the machines' screens, opened by the server on the client's own menus. */
class MachineScreenTest {
    @BeforeAll
    static void start() {
        // A process time of 2 seconds is what the atomizer test's "1s / 2s" progress tooltip is
        // measured against.
        Path gameDir = TestHost.writeConfig("[atomizer]\ntier1ProcessSeconds = 2\n");
        // A hand edit left the layout file unreadable: the screens keep their default layout.
        TestHost.write(gameDir.resolve("config/atomix_gui_layout.json"), "{\"atomizer\": {");
        TestHost.start();
        TestHost.floor(-12, -12, 12, 12);
        TestHost.startClient();
        TestHost.player.setYRot(0);
    }

    @AfterEach
    void close() {
        // Escape after each test closes any screen still open; tests that already closed theirs
        // send it with nothing open.
        mc().typeKey(GLFW.GLFW_KEY_ESCAPE);
    }

    /** Places a machine (facing the player, who looks south) with its block at pos. */
    static BlockPos place(Item item, BlockPos pos) {
        // Ticks once after placing, before the caller opens a screen on the block.
        TestHost.useOn(pos.m_7495_(), Direction.UP, new ItemStack(item));
        ClientPlay.tick(1);
        return pos;
    }

    static GuiGraphics.Drawn find(List<GuiGraphics.Drawn> drawn, String kind, String text) {
        // Takes the first draw of that kind whose text contains the fragment. With no match, the
        // error lists every draw of the frame.
        return drawn.stream().filter(d -> d.kind().equals(kind) && d.text().contains(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + kind + " " + text + " in " + drawn));
    }

    static String hover(GuiGraphics.Drawn drawn) {
        // Hovers four pixels in from the draw's top-left corner, so the cursor falls inside the
        // element rather than on its edge. It returns the tooltip texts of that frame.
        return texts(frame(drawn.x() + 4, drawn.y() + 4), "tooltip");
    }

    /** The highlight boxes drawn in a frame of the level, as line vertices. */
    static int lineVertices() {
        // Renders the level, then counts the vertices drawn with that render type. One highlight
        // box adds 24, which the link and range tests compare against.
        mc().render(0.0F);
        return mc().m_91269_().m_110104_().getDrawn(RenderType.m_110504_()).size();
    }

    @Test
    void atomizerScreenShowsSyncedWorkAndItsButtonsWork() {
        BlockPos pos = place(ModItems.ATOMIZER.get(), new BlockPos(0, 64, 3));
        AtomizerBlockEntity atomizer = (AtomizerBlockEntity) TestHost.level.m_7702_(pos);
        // Charges the atomizer through its south side before any core goes in.
        atomizer.getCapability(ForgeCapabilities.ENERGY, Direction.SOUTH).orElse(null).receiveEnergy(100000, false);
        TestHost.player.f_36093_.m_6836_(1, new ItemStack(ModItems.DIRT_CORE.get()));

        ClientPlay.open(pos);
        // The open screen must be an AtomizerScreen. Its menu is the client's own object, not the
        // server player's, but both carry the same f_38840_ value.
        AtomizerMenu menu = assertInstanceOf(AtomizerScreen.class, mc().f_91080_).m_6262_();
        assertNotSame(TestHost.player.f_36096_, menu);
        assertEquals(TestHost.player.f_36096_.f_38840_, menu.f_38840_);

        // Shift-click on the core in the hotbar: the server moves it into the input, and it starts.
        GuiGraphics.Drawn core = find(frame(0, 0), "item", "Dirt Core");
        mc().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        // Clicks the middle of the 16-pixel item icon while SHIFT is held.
        mc().click(core.x() + 8, core.y() + 8);
        mc().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        // Fifteen ticks is part way through the 40-tick run the 2-second config sets.
        ClientPlay.tick(15);
        assertTrue(atomizer.isWorking());
        List<GuiGraphics.Drawn> drawn = frame(0, 0);
        long segments = drawn.stream().filter(d -> d.text().contains("progress_bar_segment_blue")).count();
        // The bar has eight segments for a scaled progress out of 24. For example, a scaled
        // progress of 9 gives round(9 / 24 * 8) = 3 segments, the fewest the next assertion
        // allows.
        assertEquals(Math.round(menu.getScaledProgress() / 24.0F * 8), segments);
        assertTrue(segments >= 3, drawn.toString());
        assertEquals("1s / 2s", hover(find(drawn, "blit", "progress_bar_bg")));
        // The energy bar is found by its fill colour, and its tooltip must begin with the block
        // entity's stored energy.
        GuiGraphics.Drawn energyBar = drawn.stream().filter(d -> d.color() == 0x66FF3E3E).findFirst().orElseThrow();
        assertTrue(hover(energyBar).startsWith("Energy: " + atomizer.getEnergyStored() + " / "), hover(energyBar));

        // Pressing ON disables the machine on the server after a tick, and the next frame draws
        // the OFF label.
        press(ClientPlay.button("ON"));
        ClientPlay.tick(1);
        assertFalse(atomizer.isEnabled());
        find(frame(0, 0), "text", "OFF");

        // UPG switches to the upgrade screen, whose slot tooltip names the Collector Upgrade, and
        // BACK returns to the atomizer screen.
        press(ClientPlay.button("UPG"));
        ClientPlay.tick(1);
        assertInstanceOf(AtomizerUpgradeScreen.class, mc().f_91080_);
        assertEquals("Collector Upgrade", hover(find(frame(0, 0), "blit", "slot.png")));
        press(ClientPlay.button("BACK"));
        ClientPlay.tick(1);
        assertInstanceOf(AtomizerScreen.class, mc().f_91080_);

        mc().typeKey(GLFW.GLFW_KEY_ESCAPE);
        // Escape leaves no screen open, and the server player's two menu fields are the same
        // object again.
        assertNull(mc().f_91080_);
        assertSame(TestHost.player.f_36095_, TestHost.player.f_36096_);
    }

    @Test
    void everyMachineOpensItsScreenAndTheEditorsButtonsTellWhatIsMissing() {
        // Each row gives an item, where to place it, and the screen class its menu must open.
        Object[][] machines = {
                {ModItems.COLLECTOR.get(), new BlockPos(-5, 64, 3), CollectorScreen.class},
                {ModItems.CRYSTAL_RESONATOR.get(), new BlockPos(-3, 64, 3), CrystalResonatorScreen.class},
                {ModItems.CORE_CHARGER.get(), new BlockPos(-8, 64, 6), CoreChargerScreen.class},
                {ModItems.GEODE_BOMB.get(), new BlockPos(5, 64, 3), GeodeBombScreen.class},
                {ModItems.PLANT_GROWTH_CHAMBER.get(), new BlockPos(8, 64, 3), PlantGrowthChamberScreen.class}};
        for (Object[] machine : machines) {
            ClientPlay.open(place((Item) machine[0], (BlockPos) machine[1]));
            assertInstanceOf((Class<?>) machine[2], mc().f_91080_);
            // The server player's f_36096_ differs from the client player's, so the client built
            // its own menu.
            assertNotSame(TestHost.player.f_36096_, mc().f_91074_.f_36096_);
            // E closes each screen, and the server player's two menu fields must match again
            // before the next machine is opened.
            mc().typeKey(GLFW.GLFW_KEY_E);
            assertSame(TestHost.player.f_36095_, TestHost.player.f_36096_);
        }
        TestHost.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEV_RECIPE_EDITOR.get()));
        // The editor opens by using the held item through f_91072_, and one tick passes before the
        // screen is checked.
        mc().f_91072_.useItem(mc().f_91074_, InteractionHand.MAIN_HAND);
        ClientPlay.tick(1);
        assertInstanceOf(DevRecipeEditorScreen.class, mc().f_91080_);
        find(frame(0, 0), "text", "Dev Recipe Editor");
        // With nothing put in the editor, each of the four buttons answers with its own
        // missing-input message.
        for (String button : List.of("Craft", "Core", "Ex C", "Ex Core")) {
            press(ClientPlay.button(button));
        }
        ClientPlay.tick(1);
        // The last four chat lines must be exactly those answers, in the order pressed. subList
        // needs at least four messages to exist.
        List<String> chat = mc().f_91074_.receivedMessages.stream().map(Component::getString).toList();
        assertEquals(List.of("Recipe editor: missing output item.",
                "Core recipe: slot 1 base core, slot 2 fragments, output required.",
                "Recipe export: missing output item.",
                "Core export: slot 1 base core, slot 2 fragments, output required."), chat.subList(chat.size() - 4, chat.size()));
    }

    @Test
    void collectorLinkButtonsNameTheirMachineAndHighlightIt() {
        BlockPos atomizerPos = place(ModItems.ATOMIZER.get(), new BlockPos(-6, 64, -4));
        ((AtomizerBlockEntity) TestHost.level.m_7702_(atomizerPos)).getUpgradeHandler()
                .insertItem(0, new ItemStack(ModItems.COLLECTOR_UPGRADE.get()), false);
        BlockPos collectorPos = place(ModItems.COLLECTOR.get(), new BlockPos(-2, 64, -4));
        ItemStack wrench = new ItemStack(ModItems.WRENCH.get());
        // The same wrench stack is used twice, on the atomizer first and then on the collector.
        TestHost.useOn(atomizerPos, Direction.UP, wrench);
        TestHost.useOn(collectorPos, Direction.UP, wrench);
        ClientPlay.open(collectorPos);

        AbstractWidget first = mc().f_91080_.widgets().get(0);
        AbstractWidget second = mc().f_91080_.widgets().get(1);
        // Only the first link button has f_93623_ set; the second stands for an empty link slot.
        assertTrue(first.f_93623_);
        assertFalse(second.f_93623_);
        // Tooltips are read two pixels inside each widget's top-left corner.
        assertEquals("Atomizer 1: -6, 64, -4 [In range]", texts(frame(first.m_252754_() + 2, first.m_252907_() + 2), "tooltip"));
        assertEquals("Empty link slot", texts(frame(second.m_252754_() + 2, second.m_252907_() + 2), "tooltip"));
        int before = lineVertices();
        press(first);
        // Pressing the linked machine's button adds one 24-vertex highlight box in the level.
        assertEquals(before + 24, lineVertices());
    }

    @Test
    void resonatorAndChargerButtonsDoTheirJobOnTheServer() {
        BlockPos resonator = place(ModItems.CRYSTAL_RESONATOR.get(), new BlockPos(4, 64, -4));
        ClientPlay.open(resonator);
        int before = lineVertices();
        // RNG adds a highlight box at once, without a tick, as the count right after it shows.
        press(ClientPlay.button("RNG"));
        assertEquals(before + 24, lineVertices());
        // ON turns the resonator off on the server after a tick. The OFF label is then looked up
        // without being pressed.
        press(ClientPlay.button("ON"));
        ClientPlay.tick(1);
        assertFalse(((CrystalResonatorBlockEntity) TestHost.level.m_7702_(resonator)).isEnabled());
        ClientPlay.button("OFF");

        BlockPos charger = place(ModItems.CORE_CHARGER.get(), new BlockPos(1, 64, -5));
        ClientPlay.open(charger);
        // The charger's starting auto-output state is read first. The test then presses whichever
        // label shows it and expects the opposite value after a tick.
        boolean was = ((CoreChargerBlockEntity) TestHost.level.m_7702_(charger)).isAutoOutputEnabled();
        press(ClientPlay.button(was ? "ON" : "OFF"));
        ClientPlay.tick(1);
        assertEquals(!was, ((CoreChargerBlockEntity) TestHost.level.m_7702_(charger)).isAutoOutputEnabled());
        ClientPlay.button(was ? "OFF" : "ON");
        // UPG on the charger opens the charger's own upgrade screen class.
        press(ClientPlay.button("UPG"));
        ClientPlay.tick(1);
        assertInstanceOf(CoreChargerUpgradeScreen.class, mc().f_91080_);
    }

    @Test
    void hoveredSlotsShowTheirItemsTooltipAndTheSubstrateThePlantNeeds() {
        BlockPos pos = place(ModItems.PLANT_GROWTH_CHAMBER.get(), new BlockPos(-3, 64, -7));
        ((PlantGrowthChamberBlockEntity) TestHost.level.m_7702_(pos)).getItemHandler()
                .insertItem(0, new ItemStack(Items.f_42404_), false);
        TestHost.player.f_36093_.m_6836_(2, new ItemStack(ModItems.DIRT_CORE.get()));
        ClientPlay.open(pos);
        String tooltip = hover(find(frame(0, 0), "item", "Dirt Core"));
        // The hotbar core's tooltip is its name, the " | " separator, and at least one more
        // character.
        assertTrue(tooltip.startsWith("Dirt Core | ") && tooltip.length() > "Dirt Core | ".length(), tooltip);
        // The second slot frame is the substrate slot, below the plant slot.
        GuiGraphics.Drawn substrate = frame(0, 0).stream().filter(d -> d.text().contains("slot.png")).skip(1)
                .findFirst().orElseThrow();
        assertEquals("Substrate slot | Required: Farmland", hover(substrate));
    }
}
