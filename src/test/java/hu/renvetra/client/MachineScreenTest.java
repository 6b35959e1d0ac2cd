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

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 14: the machines' screens, opened by the server on the client's own menus. */
class MachineScreenTest {
    @BeforeAll
    static void start() {
        ClientPlay.configure("[atomizer]\ntier1ProcessSeconds = 2\n");
        ClientPlay.models();
        TestHost.start();
        ClientPlay.floor(-12, -12, 12, 12);
        TestHost.startClient();
        TestHost.player.setYRot(0);
    }

    /** Places a machine (facing the player, who looks south) with its block at pos. */
    static BlockPos place(Item item, BlockPos pos) {
        ClientPlay.useOn(pos.m_7495_(), Direction.UP, new ItemStack(item));
        ClientPlay.tick(1);
        return pos;
    }

    static GuiGraphics.Drawn find(List<GuiGraphics.Drawn> drawn, String kind, String text) {
        return drawn.stream().filter(d -> d.kind().equals(kind) && d.text().contains(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + kind + " " + text + " in " + drawn));
    }

    @Test
    void atomizerScreenShowsSyncedWorkAndItsButtonsWork() {
        BlockPos pos = place(ModItems.ATOMIZER.get(), new BlockPos(0, 64, 3));
        AtomizerBlockEntity atomizer = (AtomizerBlockEntity) TestHost.level.m_7702_(pos);
        atomizer.getCapability(ForgeCapabilities.ENERGY, Direction.SOUTH).orElse(null).receiveEnergy(100000, false);
        TestHost.player.f_36093_.m_6836_(1, new ItemStack(ModItems.DIRT_CORE.get()));

        ClientPlay.open(pos);
        AtomizerScreen screen = assertInstanceOf(AtomizerScreen.class, mc().f_91080_);
        AtomizerMenu menu = screen.m_6262_();
        assertNotSame(TestHost.player.f_36096_, menu);
        assertEquals(TestHost.player.f_36096_.f_38840_, menu.f_38840_);

        // Shift-click on the core in the hotbar: the server moves it into the input, and it starts.
        GuiGraphics.Drawn core = find(frame(0, 0), "item", "Dirt Core");
        mc().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        mc().click(core.x() + 8, core.y() + 8);
        mc().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        ClientPlay.tick(15);
        assertTrue(atomizer.isWorking());
        List<GuiGraphics.Drawn> drawn = frame(0, 0);
        GuiGraphics.Drawn bar = find(drawn, "blit", "progress_bar_bg");
        long segments = drawn.stream().filter(d -> d.text().contains("progress_bar_segment_blue")).count();
        assertEquals(Math.round(menu.getScaledProgress() / 24.0F * 8), segments);
        assertTrue(segments >= 3, drawn.toString());
        assertEquals("1s / 2s", texts(frame(bar.x() + 5, bar.y() + 5), "tooltip"));
        GuiGraphics.Drawn energyFrame = drawn.stream().filter(d -> d.color() == 0x66FF3E3E).findFirst().orElseThrow();
        String energy = texts(frame(energyFrame.x() + 2, energyFrame.y() + 2), "tooltip");
        assertTrue(energy.startsWith("Energy: " + atomizer.getEnergyStored() + " / "), energy);

        press(ClientPlay.button("ON"));
        ClientPlay.tick(1);
        assertFalse(atomizer.isEnabled());
        assertEquals("OFF", find(frame(0, 0), "text", "OFF").text());

        press(ClientPlay.button("UPG"));
        ClientPlay.tick(1);
        Screen upgrades = assertInstanceOf(AtomizerUpgradeScreen.class, mc().f_91080_);
        GuiGraphics.Drawn leftSlot = find(frame(0, 0), "blit", "slot.png");
        assertEquals("Collector Upgrade", texts(frame(leftSlot.x() + 4, leftSlot.y() + 4), "tooltip"));
        press(ClientPlay.button("BACK"));
        ClientPlay.tick(1);
        assertNotSame(upgrades, mc().f_91080_);
        assertInstanceOf(AtomizerScreen.class, mc().f_91080_);

        mc().typeKey(GLFW.GLFW_KEY_ESCAPE);
        assertNull(mc().f_91080_);
        assertSame(TestHost.player.f_36095_, TestHost.player.f_36096_);
    }

    @Test
    void everyMachineAndTheEditorOpenTheirOwnScreen() {
        Object[][] machines = {
                {ModItems.COLLECTOR.get(), new BlockPos(-5, 64, 3), CollectorScreen.class},
                {ModItems.CRYSTAL_RESONATOR.get(), new BlockPos(-3, 64, 3), CrystalResonatorScreen.class},
                {ModItems.CORE_CHARGER.get(), new BlockPos(-8, 64, 6), CoreChargerScreen.class},
                {ModItems.GEODE_BOMB.get(), new BlockPos(5, 64, 3), GeodeBombScreen.class},
                {ModItems.PLANT_GROWTH_CHAMBER.get(), new BlockPos(8, 64, 3), PlantGrowthChamberScreen.class}};
        for (Object[] machine : machines) {
            BlockPos pos = place((Item) machine[0], (BlockPos) machine[1]);
            ClientPlay.open(pos);
            assertInstanceOf((Class<?>) machine[2], mc().f_91080_);
            assertNotSame(TestHost.player.f_36096_, mc().f_91074_.f_36096_);
            mc().typeKey(GLFW.GLFW_KEY_E);
            assertSame(TestHost.player.f_36095_, TestHost.player.f_36096_);
        }
        TestHost.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEV_RECIPE_EDITOR.get()));
        mc().f_91072_.useItem(mc().f_91074_, InteractionHand.MAIN_HAND);
        ClientPlay.tick(1);
        assertInstanceOf(DevRecipeEditorScreen.class, mc().f_91080_);
        assertEquals("Dev Recipe Editor", find(frame(0, 0), "text", "Dev").text());
    }

    static int lineVertices() {
        mc().render(0.0F);
        return mc().m_91269_().m_110104_().getDrawn(RenderType.m_110504_()).size();
    }

    @Test
    void collectorLinkButtonsNameTheirMachineAndHighlightIt() {
        BlockPos atomizerPos = place(ModItems.ATOMIZER.get(), new BlockPos(-6, 64, -4));
        ((AtomizerBlockEntity) TestHost.level.m_7702_(atomizerPos)).getUpgradeHandler()
                .insertItem(0, new ItemStack(ModItems.COLLECTOR_UPGRADE.get()), false);
        BlockPos collectorPos = place(ModItems.COLLECTOR.get(), new BlockPos(-2, 64, -4));
        ItemStack wrench = new ItemStack(ModItems.WRENCH.get());
        ClientPlay.useOn(atomizerPos, Direction.UP, wrench);
        ClientPlay.useOn(collectorPos, Direction.UP, wrench);
        ClientPlay.open(collectorPos);

        AbstractWidget first = mc().f_91080_.widgets().get(0);
        AbstractWidget second = mc().f_91080_.widgets().get(1);
        assertTrue(first.f_93623_);
        assertFalse(second.f_93623_);
        assertEquals("Atomizer 1: -6, 64, -4 [In range]", texts(frame(first.m_252754_() + 2, first.m_252907_() + 2), "tooltip"));
        assertEquals("Empty link slot", texts(frame(second.m_252754_() + 2, second.m_252907_() + 2), "tooltip"));
        int before = lineVertices();
        press(first);
        assertEquals(before + 24, lineVertices());
        mc().typeKey(GLFW.GLFW_KEY_ESCAPE);
    }

    @Test
    void resonatorRangeButtonHighlightsTheRangeAndPowerButtonTurnsItOff() {
        BlockPos pos = place(ModItems.CRYSTAL_RESONATOR.get(), new BlockPos(4, 64, -4));
        ClientPlay.open(pos);
        int before = lineVertices();
        press(ClientPlay.button("RNG"));
        assertEquals(before + 24, lineVertices());
        press(ClientPlay.button("ON"));
        ClientPlay.tick(1);
        assertFalse(((CrystalResonatorBlockEntity) TestHost.level.m_7702_(pos)).isEnabled());
        assertEquals("OFF", ClientPlay.button("OFF").m_6035_().getString().substring(2));
        mc().typeKey(GLFW.GLFW_KEY_ESCAPE);
    }

    @Test
    void coreChargerAutoOutputButtonFollowsTheServer() {
        BlockPos pos = place(ModItems.CORE_CHARGER.get(), new BlockPos(1, 64, -5));
        CoreChargerBlockEntity charger = (CoreChargerBlockEntity) TestHost.level.m_7702_(pos);
        ClientPlay.open(pos);
        boolean was = charger.isAutoOutputEnabled();
        press(ClientPlay.button(was ? "ON" : "OFF"));
        ClientPlay.tick(1);
        assertEquals(!was, charger.isAutoOutputEnabled());
        ClientPlay.button(was ? "OFF" : "ON");
        press(ClientPlay.button("UPG"));
        ClientPlay.tick(1);
        assertInstanceOf(CoreChargerUpgradeScreen.class, mc().f_91080_);
        mc().typeKey(GLFW.GLFW_KEY_ESCAPE);
    }

    @Test
    void editorButtonsTellWhatIsMissingInChat() {
        TestHost.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DEV_RECIPE_EDITOR.get()));
        mc().f_91072_.useItem(mc().f_91074_, InteractionHand.MAIN_HAND);
        ClientPlay.tick(1);
        for (String button : List.of("Craft", "Core", "Ex C", "Ex Core")) {
            press(ClientPlay.button(button));
        }
        ClientPlay.tick(1);
        List<String> chat = mc().f_91074_.receivedMessages.stream().map(Component::getString).toList();
        assertEquals(List.of("Recipe editor: missing output item.",
                "Core recipe: slot 1 base core, slot 2 fragments, output required.",
                "Recipe export: missing output item.",
                "Core export: slot 1 base core, slot 2 fragments, output required."), chat.subList(chat.size() - 4, chat.size()));
        mc().typeKey(GLFW.GLFW_KEY_ESCAPE);
    }

    @Test
    void hoveredSlotsShowTheirItemsTooltipAndTheSubstrateThePlantNeeds() {
        BlockPos pos = place(ModItems.PLANT_GROWTH_CHAMBER.get(), new BlockPos(-3, 64, -7));
        ((PlantGrowthChamberBlockEntity) TestHost.level.m_7702_(pos)).getItemHandler()
                .insertItem(0, new ItemStack(Items.f_42404_), false);
        TestHost.player.f_36093_.m_6836_(2, new ItemStack(ModItems.DIRT_CORE.get()));
        ClientPlay.open(pos);
        GuiGraphics.Drawn core = find(frame(0, 0), "item", "Dirt Core");
        String tooltip = texts(frame(core.x() + 8, core.y() + 8), "tooltip");
        assertTrue(tooltip.startsWith("Dirt Core | ") && tooltip.length() > "Dirt Core | ".length(), tooltip);
        // The second slot frame is the substrate slot, below the plant slot.
        GuiGraphics.Drawn substrate = frame(0, 0).stream().filter(d -> d.text().contains("slot.png")).skip(1).findFirst().orElseThrow();
        assertEquals("Substrate slot | Required: Farmland", texts(frame(substrate.x() + 4, substrate.y() + 4), "tooltip"));
        mc().typeKey(GLFW.GLFW_KEY_ESCAPE);
    }
}
