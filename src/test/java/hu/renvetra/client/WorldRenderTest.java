/*
 * Renders client frames on a shared host and counts what each machine's renderers draw, which
 * particles they spawn and which looping sounds they play. Machines are placed and fed directly
 * through their block entities, then ClientPlay.tick advances the world. drawn() merges one
 * frame's vertex counts by render-type name, so totals can be compared per texture.
 * SoundAndHighlightTest also builds its atomizers with workingAtomizer.
 */
package hu.renvetra.client;

import static hu.renvetra.client.ClientPlay.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.renvetra.TestHost;
import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.client.particle.ChargeParticle;
import hu.renvetra.client.particle.ElectricParticle;
import hu.renvetra.client.particle.PlantLightParticle;
import hu.renvetra.registry.ModItems;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.renderer.CountingBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 16: block entity renderers, item renderers, particles and sounds on the client. */
class WorldRenderTest {
    @BeforeAll
    static void start() {
        // absorbSeconds = 1 is 20 ticks, so the 60-tick loop in the second test covers three
        // absorb periods.
        TestHost.writeConfig("[coreCharger]\nabsorbSeconds = 1\nenergyPerAbsorb = 10\n");
        TestHost.start();
        TestHost.floor(-16, -16, 16, 16);
        TestHost.startClient();
        TestHost.player.setYRot(0);
    }

    static BlockPos place(Item item, BlockPos pos) {
        // Unlike MachineScreenTest's place, no tick follows, so callers tick before checking the
        // client.
        TestHost.useOn(pos.m_7495_(), Direction.UP, new ItemStack(item));
        return pos;
    }

    static void power(BlockPos pos, Direction side) {
        // Offers 10000 energy five times on that side; how much is kept depends on the block
        // entity's storage.
        for (int i = 0; i < 5; i++) {
            TestHost.level.m_7702_(pos).getCapability(ForgeCapabilities.ENERGY, side).orElse(null).receiveEnergy(10000, false);
        }
    }

    /** A working atomizer at pos: powered from behind, with a dirt core. */
    static AtomizerBlockEntity workingAtomizer(BlockPos pos) {
        place(ModItems.ATOMIZER.get(), pos);
        power(pos, Direction.SOUTH);
        AtomizerBlockEntity atomizer = (AtomizerBlockEntity) TestHost.level.m_7702_(pos);
        // The core goes straight into item slot 0 through the handler, with no menu.
        atomizer.getItemHandler().insertItem(0, new ItemStack(ModItems.DIRT_CORE.get()), false);
        return atomizer;
    }

    /** Vertices drawn in the last frame per render type, by name and texture. */
    static Map<String, Integer> drawn() {
        mc().render(0.0F);
        Map<String, Integer> counts = new TreeMap<>();
        // Counts are keyed by the render type's toString, which carries its name and texture.
        // merge sums types that print the same, and the TreeMap keeps the failure message sorted.
        mc().m_91269_().m_110104_().getDrawnCounts().forEach((type, count) -> counts.merge(type.toString(), count, Integer::sum));
        return counts;
    }

    static List<SoundInstance> sounds(String name) {
        return mc().m_91106_().getPlaying().stream().filter(sound -> sound.getLocation().m_135815_().equals(name)).toList();
    }

    @Test
    void workingAtomizerDrawsGlowsAndHumsUntilItIsSwitchedOff() {
        AtomizerBlockEntity atomizer = workingAtomizer(new BlockPos(-10, 64, -10));
        ClientPlay.tick(3);
        Map<String, Integer> drawn = drawn();
        // Working, the atomizer draws 48 vertices each with the atom texture, its glow mask and
        // the dirt core texture. Switched off, it draws 24 with the idle texture and no glow mask.
        assertEquals(48, drawn.get("entity_cutout_no_cull[atomix:textures/block/atomtex.png]"), drawn.toString());
        assertEquals(48, drawn.get("eyes[atomix:textures/block/atomtex_glowmask.png]"));
        assertEquals(48, drawn.get("entity_cutout_no_cull[atomix:textures/item/dirt_core.png]"));
        SoundInstance hum = sounds("atomizer_work").get(0);
        // The hum is placed at the block centre: -10 + 0.5 = -9.5 and 64 + 0.5 = 64.5.
        assertEquals(-9.5, hum.getX());
        assertEquals(64.5, hum.getY());

        atomizer.setEnabled(false);
        ClientPlay.tick(1);
        // One tick after switching off, the hum is no longer playing.
        assertTrue(sounds("atomizer_work").isEmpty());
        drawn = drawn();
        assertEquals(24, drawn.get("entity_cutout_no_cull[atomix:textures/block/atomtex_idle.png]"));
        assertFalse(drawn.containsKey("eyes[atomix:textures/block/atomtex_glowmask.png]"));

        // Items are drawn into a fresh counting source, separate from the level frame. Its counts
        // add up across the three item renders.
        CountingBufferSource items = new CountingBufferSource();
        mc().m_91291_().m_269128_(new ItemStack(ModItems.ATOMIZER.get()), ItemDisplayContext.GUI, 0, 0, new PoseStack(),
                items, null, 0);
        mc().m_91291_().m_269128_(new ItemStack(ModItems.DIRT_CORE.get()), ItemDisplayContext.GUI, 0, 0, new PoseStack(),
                items, null, 0);
        // The atomizer item uses the idle texture with 24 vertices; the dirt core item uses 48.
        assertEquals(24, items.getVertexCount(RenderType.m_110458_(new ResourceLocation("atomix", "textures/block/atomtex_idle.png"))));
        assertEquals(48, items.getVertexCount(RenderType.m_110458_(new ResourceLocation("atomix", "textures/item/dirt_core.png"))));
        // The Color Core's centre panel takes its cycling layer in two cross-faded passes.
        mc().m_91291_().m_269128_(new ItemStack(ModItems.COLOR_CORE.get()), ItemDisplayContext.GUI, 0, 0, new PoseStack(),
                items, null, 0);
        assertEquals(48, items.getVertexCount(RenderType.m_110473_(new ResourceLocation("atomix", "textures/item/color_core_cycle.png"))));
    }

    @Test
    void theOtherMachinesDrawSpawnTheirParticlesThroughTheProvidersAndHum() {
        place(ModItems.COLLECTOR.get(), new BlockPos(-10, 64, 4));
        BlockPos resonator = place(ModItems.CRYSTAL_RESONATOR.get(), new BlockPos(10, 64, -10));
        // Two blocks are set two blocks east of the resonator, at y 64 and 65.
        TestHost.level.m_46597_(new BlockPos(12, 64, -10), Blocks.f_152491_.m_49966_());
        TestHost.level.m_46597_(new BlockPos(12, 65, -10), Blocks.f_152492_.m_49966_());
        BlockPos charger = place(ModItems.CORE_CHARGER.get(), new BlockPos(10, 64, 8));
        CoreChargerBlockEntity chargerEntity = (CoreChargerBlockEntity) TestHost.level.m_7702_(charger);
        // The charger is powered from below, then given a core in slot 2 and a full stack of 64
        // block items in slot 1.
        power(charger, Direction.DOWN);
        chargerEntity.getItemHandler().insertItem(2, new ItemStack(ModItems.BASIC_CORE.get()), false);
        chargerEntity.getItemHandler().insertItem(1, new ItemStack(Blocks.f_50493_.m_5456_(), 64), false);
        BlockPos chamber = place(ModItems.PLANT_GROWTH_CHAMBER.get(), new BlockPos(-10, 64, 10));
        power(chamber, Direction.SOUTH);
        // Each of the 60 ticks is followed by a rendered frame, so per-frame renderer work runs 60
        // times rather than once.
        for (int i = 0; i < 60; i++) {
            ClientPlay.tick(1);
            mc().render(0.0F);
        }
        Map<String, Integer> drawn = drawn();
        assertEquals(24, drawn.get("entity_cutout_no_cull[atomix:textures/block/collector.png]"));
        // Base and top bones, then the top again tinted green: budding amethyst is in range.
        assertEquals(72, drawn.get("entity_cutout_no_cull[atomix:textures/block/crystal_resonator.png]"));
        // The charger's monitor through the block atlas, beside the dirt in its block slot.
        assertEquals(24, drawn.get("entity_solid[atomix:textures/block/core_charger.png]"));
        assertEquals(48, drawn.get("entity_cutout[minecraft:textures/atlas/blocks.png]"));
        assertEquals(48, drawn.get("entity_cutout_no_cull[atomix:textures/item/basic_core.png]"));
        assertEquals(24, drawn.get("atomix_glass_no_depth_write[atomix:textures/block/plant_growth_chamber.png]"));
        // The distinct classes of all live particles must include each of the three machine
        // particle types.
        List<Class<?>> made = mc().particleEngine().getParticles().stream().<Class<?>>map(Object::getClass).distinct().toList();
        assertTrue(made.containsAll(List.of(ElectricParticle.class, ChargeParticle.class, PlantLightParticle.class)), made.toString());
        // Exactly one looping sound each must play for the resonator and for the charger.
        assertEquals(1, sounds("resonator_work").size());
        assertEquals(1, sounds("core_charger_work").size());
    }
}
