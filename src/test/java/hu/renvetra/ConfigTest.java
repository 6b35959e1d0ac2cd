/*
 * Checks how the common config file is read at start and corrected: an edited file is written, the
 * host is started, and then the derived tick counts, the rewritten file and the collector's
 * tooltip are checked.
 */
package hu.renvetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.config.AtomixConfig;
import hu.renvetra.registry.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** Job 2: an edited config is read at the next start; a value out of its range goes to the nearest bound, a
 * wrong-typed one to its default. */
class ConfigTest {
    @Test
    void editedValueIsReadOutOfRangeValueIsCorrectedAndWrongTypedValueIsReset() throws Exception {
        // The file goes into a fresh folder before start, because TestHost.start only makes a
        // folder when none is set yet.
        Path config = TestHost.newGameDir().resolve("config/atomix-common.toml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "[atomizer]\ntier1ProcessSeconds = 7\ntier2ProcessSeconds = \"fast\"\n[collector]\nrange = 999\n");

        TestHost.start();

        // 7 seconds at 20 ticks a second give 140 ticks. "fast" is not a number, so tier 2 falls
        // back to its default of 12000 ticks, and range 999 is cut to 256.
        assertEquals(140, AtomixConfig.atomizerTierProcessTicks(1));
        assertEquals(12000, AtomixConfig.atomizerTierProcessTicks(2));
        assertEquals(256, AtomixConfig.collectorRange());
        String written = Files.readString(config);
        // The valid value survives in the rewritten file, while the out-of-range one is saved at
        // its bound.
        assertTrue(written.contains("tier1ProcessSeconds = 7"), written);
        assertTrue(written.contains("range = 256"), written);

        List<Component> tooltip = new ArrayList<>();
        ItemStack collector = new ItemStack(ModItems.COLLECTOR.get());
        // The tooltip must show the corrected range, so the clamped value is what the item reads.
        collector.m_41720_().m_7373_(collector, TestHost.level, tooltip, TooltipFlag.NORMAL);
        assertTrue(tooltip.stream().anyMatch(line -> line.getString().equals("Range: 256 blocks")));
    }
}
