/*
 * Checks two client rules on a shared host. Only the three nearest working atomizers play their
 * hum, and the set is chosen again as the player moves. Highlight boxes from ClientEvents last 100
 * ticks and restart on a repeat. Sounds are read from the sound manager's playing list, and boxes
 * are counted as line vertices in a rendered frame.
 */
package hu.renvetra.client;

import static hu.renvetra.client.ClientPlay.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.renvetra.TestHost;

import java.util.List;

import net.minecraft.client.renderer.CountingBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules job 16 rests on: at most three nearest loops of a kind; highlights last 100 ticks. */
class SoundAndHighlightTest {
    @BeforeAll
    static void start() {
        TestHost.writeConfig("");
        TestHost.start();
        TestHost.floor(-16, -16, 16, 16);
        TestHost.startClient();
        TestHost.player.setYRot(0);
    }

    static List<Double> humming() {
        // Gives the x positions of every playing atomizer hum, sorted, so the assertions do not
        // depend on play order.
        return mc().m_91106_().getPlaying().stream().filter(AtomizerWorkSoundInstance.class::isInstance)
                .map(SoundInstance::getX).sorted().toList();
    }

    @Test
    void onlyTheThreeNearestWorkingAtomizersHumAndTheNearestSetFollowsThePlayer() {
        // Places four atomizers at x 2, 4, 6 and 8. Each hum sits at its block centre, x + 0.5.
        for (int x = 2; x <= 8; x += 2) {
            WorldRenderTest.workingAtomizer(new BlockPos(x, 64, 4));
        }
        ClientPlay.tick(2);
        // From near x 0.5, z 0.5, the atomizer at 8.5 is the farthest, so it is the one left
        // silent.
        assertEquals(List.of(2.5, 4.5, 6.5), humming());
        SoundInstance farthestOfThree = mc().m_91106_().getPlaying().stream()
                .filter(sound -> sound.getX() == 2.5).findFirst().orElseThrow();

        // The sound pushed out is stopped at once, and the sound manager drops it at its next tick.
        TestHost.player.setPos(8.5, 64, 8.5);
        ClientPlay.tick(1);
        assertTrue(((AbstractTickableSoundInstance) farthestOfThree).m_7801_());
        ClientPlay.tick(1);
        assertEquals(List.of(4.5, 6.5, 8.5), humming());
        // The player goes back near the origin for the other test, which shares the same player.
        TestHost.player.setPos(0.5, 64, 0.5);
    }

    static int boxVertices() {
        mc().render(0.0F);
        return mc().m_91269_().m_110104_().getDrawn(RenderType.m_110504_()).size();
    }

    @Test
    void aHighlightIsDrawnForOneHundredTicksAndARepeatRestartsIt() {
        BlockPos pos = new BlockPos(-5, 64, -5);
        ClientEvents.highlightAtomizerForClient(pos);
        assertEquals(24, boxVertices());
        // The box spans the block and the one above, 0.01 larger, relative to the eyes (0.5, 65.62, 0.5).
        CountingBufferSource.DrawnVertex corner = mc().m_91269_().m_110104_().getDrawn(RenderType.m_110504_()).get(0);
        // Worked from the comment above: x is -5 - 0.01 - 0.5 = -5.51, and y is 64 - 0.01 - 65.62
        // = -1.63.
        assertEquals(-5.51, corner.x(), 1e-4);
        assertEquals(-1.63, corner.y(), 1e-4);
        ClientPlay.tick(50);
        // At tick 50 the atomizer box is restarted and a resonator range box is added, giving two
        // boxes of 24 vertices.
        ClientEvents.highlightAtomizerForClient(pos);
        ClientEvents.highlightResonatorRangeForClient(pos);
        assertEquals(48, boxVertices());
        ClientPlay.tick(99);
        // Both boxes still show 99 ticks later. Without the restart, the atomizer box would have
        // expired first and left only 24. One more tick, the 100th since the restart, clears both.
        assertEquals(48, boxVertices());
        ClientPlay.tick(1);
        assertEquals(0, boxVertices());
    }
}
