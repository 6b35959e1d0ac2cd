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
import hu.renvetra.client.screen.AtomizerScreen;
import hu.renvetra.client.screen.AtomizerUpgradeScreen;
import hu.renvetra.client.screen.CollectorScreen;
import hu.renvetra.client.screen.CoreChargerScreen;
import hu.renvetra.client.screen.CrystalResonatorScreen;
import hu.renvetra.client.screen.DevRecipeEditorScreen;
import hu.renvetra.client.screen.GeodeBombScreen;
import hu.renvetra.client.screen.PlantGrowthChamberScreen;
import hu.renvetra.menu.AtomizerMenu;
import hu.renvetra.registry.ModItems;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 14: the machines' screens, opened by the server on the client's own menus. */
class MachineScreenTest {
    @BeforeAll
    static void start() {
        ClientPlay.configure("[atomizer]\ntier1ProcessSeconds = 2\n");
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
        String energy = texts(frame(bar.x() - 40, bar.y() - 20), "tooltip");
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
}
