/*
 * Runs on the client game bus to keep looping work sounds for the working atomizers, crystal
 * resonators and core chargers nearest the player, capped at three per kind. It also draws timed,
 * pulsing boxes for atomizer highlights and resonator range highlights. All state sits in static
 * maps keyed by block position. Each tick rescans the area, starts sounds for newly chosen
 * machines, stops those that fell out of the nearest three, and counts highlight timers down. The
 * render handler only reads the highlight maps, and losing the player or level stops every sound
 * and clears all maps.
 */
package hu.renvetra.client;

import com.mojang.blaze3d.vertex.PoseStack;

import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.block.entity.CrystalResonatorBlockEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

final class ClientForgeEvents {
    /**
     * Per-kind caps, so at most nine machine sounds (three of each kind) play at the same time.
     */
    private static final int MAX_ACTIVE_ATOMIZER_SOUNDS = 3;
    private static final int MAX_ACTIVE_RESONATOR_SOUNDS = 3;
    private static final int MAX_ACTIVE_CORE_CHARGER_SOUNDS = 3;
    /**
     * A key present here means its sound was already handed to the sound manager; the sync passes
     * use this to avoid playing the same machine twice.
     */
    private static final Map<BlockPos, AtomizerWorkSoundInstance> ATOMIZER_SOUNDS = new HashMap<>();
    private static final Map<BlockPos, ResonatorWorkSoundInstance> RESONATOR_SOUNDS = new HashMap<>();
    private static final Map<BlockPos, CoreChargerWorkSoundInstance> CORE_CHARGER_SOUNDS = new HashMap<>();
    /**
     * Remaining ticks per highlighted position; entries start at 100 and are removed when the
     * count reaches zero.
     */
    private static final Map<BlockPos, Integer> ATOMIZER_HIGHLIGHTS = new HashMap<>();
    private static final Map<BlockPos, Integer> RESONATOR_RANGE_HIGHLIGHTS = new HashMap<>();

    private ClientForgeEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase does work, so everything below runs once per client tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // When either f_91074_ or f_91073_ is null, every sound is stopped and all highlights are
        // dropped, so nothing keeps looping or carries over once they return.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            stopAllAtomizerSounds();
            stopAllResonatorSounds();
            stopAllCoreChargerSounds();
            ATOMIZER_HIGHLIGHTS.clear();
            RESONATOR_RANGE_HIGHLIGHTS.clear();
            return;
        }

        syncAtomizerSounds(minecraft);
        syncResonatorSounds(minecraft);
        syncCoreChargerSounds(minecraft);
        tickAtomizerHighlights();
        tickResonatorRangeHighlights();
    }

    private static void syncAtomizerSounds(Minecraft minecraft) {
        BlockPos playerPos = minecraft.f_91074_.m_20183_();
        List<AtomizerBlockEntity> workingAtomizers = new ArrayList<>();

        // Scans a 33 by 25 by 33 box around the player, 27,225 positions, and each machine kind
        // repeats this scan every tick.
        for (int x = -16; x <= 16; x++) {
            for (int y = -12; y <= 12; y++) {
                for (int z = -16; z <= 16; z++) {
                    BlockPos pos = playerPos.m_7918_(x, y, z);
                    // Positions with no block entity, a different block entity, or an atomizer
                    // that is not working are skipped.
                    if (!(minecraft.f_91073_.m_7702_(pos) instanceof AtomizerBlockEntity atomizer) || !atomizer.isWorking()) {
                        continue;
                    }

                    workingAtomizers.add(atomizer);
                }
            }
        }

        // Nearest first, by m_123331_ from the player position, so the cap below keeps the closest
        // working machines.
        workingAtomizers.sort(Comparator.comparingDouble(atomizer -> atomizer.m_58899_().m_123331_(playerPos)));

        Set<BlockPos> active = new HashSet<>();
        // Example: five working atomizers give a limit of 3, so only the three nearest are marked
        // active; with none working the limit is 0 and the cleanup loop below stops every stored
        // sound.
        int limit = Math.min(MAX_ACTIVE_ATOMIZER_SOUNDS, workingAtomizers.size());
        for (int i = 0; i < limit; i++) {
            AtomizerBlockEntity atomizer = workingAtomizers.get(i);
            BlockPos pos = atomizer.m_58899_().m_7949_();
            active.add(pos);

            // A sound that is already running for this position is kept rather than restarted, so
            // the loop plays on without a restart each tick.
            if (!ATOMIZER_SOUNDS.containsKey(pos)) {
                AtomizerWorkSoundInstance sound = new AtomizerWorkSoundInstance(atomizer);
                ATOMIZER_SOUNDS.put(pos, sound);
                minecraft.m_91106_().m_120367_(sound);
            }
        }

        // Any stored sound whose position was not chosen this tick is stopped and removed; the
        // iterator's remove lets the map shrink while it is walked.
        Iterator<Map.Entry<BlockPos, AtomizerWorkSoundInstance>> iterator = ATOMIZER_SOUNDS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, AtomizerWorkSoundInstance> entry = iterator.next();
            if (!active.contains(entry.getKey())) {
                entry.getValue().stopPlayback();
                iterator.remove();
            }
        }
    }

    /**
     * Each sound is stopped before the map is cleared, so no instance keeps playing after losing
     * the entry that could stop it.
     */
    private static void stopAllAtomizerSounds() {
        for (AtomizerWorkSoundInstance sound : ATOMIZER_SOUNDS.values()) {
            sound.stopPlayback();
        }
        ATOMIZER_SOUNDS.clear();
    }

    /**
     * Same nearest-three selection as the atomizer pass, applied to crystal resonators and their
     * own sound map.
     */
    private static void syncResonatorSounds(Minecraft minecraft) {
        BlockPos playerPos = minecraft.f_91074_.m_20183_();
        List<CrystalResonatorBlockEntity> workingResonators = new ArrayList<>();

        for (int x = -16; x <= 16; x++) {
            for (int y = -12; y <= 12; y++) {
                for (int z = -16; z <= 16; z++) {
                    BlockPos pos = playerPos.m_7918_(x, y, z);
                    if (!(minecraft.f_91073_.m_7702_(pos) instanceof CrystalResonatorBlockEntity resonator) || !resonator.isWorking()) {
                        continue;
                    }

                    workingResonators.add(resonator);
                }
            }
        }

        workingResonators.sort(Comparator.comparingDouble(resonator -> resonator.m_58899_().m_123331_(playerPos)));

        Set<BlockPos> active = new HashSet<>();
        int limit = Math.min(MAX_ACTIVE_RESONATOR_SOUNDS, workingResonators.size());
        for (int i = 0; i < limit; i++) {
            CrystalResonatorBlockEntity resonator = workingResonators.get(i);
            BlockPos pos = resonator.m_58899_().m_7949_();
            active.add(pos);

            if (!RESONATOR_SOUNDS.containsKey(pos)) {
                ResonatorWorkSoundInstance sound = new ResonatorWorkSoundInstance(resonator);
                RESONATOR_SOUNDS.put(pos, sound);
                minecraft.m_91106_().m_120367_(sound);
            }
        }

        Iterator<Map.Entry<BlockPos, ResonatorWorkSoundInstance>> iterator = RESONATOR_SOUNDS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, ResonatorWorkSoundInstance> entry = iterator.next();
            if (!active.contains(entry.getKey())) {
                entry.getValue().stopPlayback();
                iterator.remove();
            }
        }
    }

    private static void stopAllResonatorSounds() {
        for (ResonatorWorkSoundInstance sound : RESONATOR_SOUNDS.values()) {
            sound.stopPlayback();
        }
        RESONATOR_SOUNDS.clear();
    }

    /**
     * Same nearest-three selection again, for core chargers and their own sound map.
     */
    private static void syncCoreChargerSounds(Minecraft minecraft) {
        BlockPos playerPos = minecraft.f_91074_.m_20183_();
        List<CoreChargerBlockEntity> workingCoreChargers = new ArrayList<>();

        for (int x = -16; x <= 16; x++) {
            for (int y = -12; y <= 12; y++) {
                for (int z = -16; z <= 16; z++) {
                    BlockPos pos = playerPos.m_7918_(x, y, z);
                    if (!(minecraft.f_91073_.m_7702_(pos) instanceof CoreChargerBlockEntity coreCharger) || !coreCharger.isWorking()) {
                        continue;
                    }

                    workingCoreChargers.add(coreCharger);
                }
            }
        }

        workingCoreChargers.sort(Comparator.comparingDouble(coreCharger -> coreCharger.m_58899_().m_123331_(playerPos)));

        Set<BlockPos> active = new HashSet<>();
        int limit = Math.min(MAX_ACTIVE_CORE_CHARGER_SOUNDS, workingCoreChargers.size());
        for (int i = 0; i < limit; i++) {
            CoreChargerBlockEntity coreCharger = workingCoreChargers.get(i);
            BlockPos pos = coreCharger.m_58899_().m_7949_();
            active.add(pos);

            if (!CORE_CHARGER_SOUNDS.containsKey(pos)) {
                CoreChargerWorkSoundInstance sound = new CoreChargerWorkSoundInstance(coreCharger);
                CORE_CHARGER_SOUNDS.put(pos, sound);
                minecraft.m_91106_().m_120367_(sound);
            }
        }

        Iterator<Map.Entry<BlockPos, CoreChargerWorkSoundInstance>> iterator = CORE_CHARGER_SOUNDS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, CoreChargerWorkSoundInstance> entry = iterator.next();
            if (!active.contains(entry.getKey())) {
                entry.getValue().stopPlayback();
                iterator.remove();
            }
        }
    }

    private static void stopAllCoreChargerSounds() {
        for (CoreChargerWorkSoundInstance sound : CORE_CHARGER_SOUNDS.values()) {
            sound.stopPlayback();
        }
        CORE_CHARGER_SOUNDS.clear();
    }

    /**
     * Highlighting an already highlighted position resets its count to 100 rather than adding to
     * it.
     */
    static void highlightAtomizer(BlockPos pos) {
        ATOMIZER_HIGHLIGHTS.put(pos.m_7949_(), 100);
    }

    static void highlightResonatorRange(BlockPos pos) {
        RESONATOR_RANGE_HIGHLIGHTS.put(pos.m_7949_(), 100);
    }

    private static void tickAtomizerHighlights() {
        Iterator<Map.Entry<BlockPos, Integer>> iterator = ATOMIZER_HIGHLIGHTS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Integer> entry = iterator.next();
            // Counts down once per tick; an entry put in at 100 is removed on its 100th tick, when
            // the count reaches 0.
            int ticks = entry.getValue() - 1;
            if (ticks <= 0) {
                iterator.remove();
                continue;
            }
            entry.setValue(ticks);
        }
    }

    private static void tickResonatorRangeHighlights() {
        Iterator<Map.Entry<BlockPos, Integer>> iterator = RESONATOR_RANGE_HIGHLIGHTS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Integer> entry = iterator.next();
            int ticks = entry.getValue() - 1;
            if (ticks <= 0) {
                iterator.remove();
                continue;
            }
            entry.setValue(ticks);
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Draws only at the after-translucent-blocks stage, and does nothing when neither map
        // holds a highlight.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
                || (ATOMIZER_HIGHLIGHTS.isEmpty() && RESONATOR_RANGE_HIGHLIGHTS.isEmpty())) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // Returns early while f_91073_ or the m_109153_ result is null, because the camera
        // position below is read from that result.
        if (minecraft.f_91073_ == null || minecraft.f_91063_.m_109153_() == null) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
        Vec3 cameraPos = minecraft.f_91063_.m_109153_().m_90583_();

        poseStack.m_85836_();
        // Box corners are given in world coordinates, so the pose is shifted by minus the camera
        // position to place them relative to the camera.
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);

        for (Map.Entry<BlockPos, Integer> entry : ATOMIZER_HIGHLIGHTS.entrySet()) {
            BlockPos pos = entry.getKey();
            // pulse is 0.55 plus 0.45 times m_14031_ of the ticks elapsed since the highlight
            // started, scaled by 0.35; for a fresh entry at 100 the argument is 0, and alpha
            // follows pulse.
            float pulse = 0.55F + 0.45F * Mth.m_14031_((100 - entry.getValue()) * 0.35F);
            float red = 0.15F;
            float green = 1.0F;
            float blue = 0.25F;
            float alpha = 0.55F + 0.25F * pulse;

            // The box covers the block and the one above it (one wide, two tall), padded by 0.01
            // on every side so it sits just outside the block faces.
            LevelRenderer.m_109621_(
                    poseStack,
                    buffer.m_6299_(RenderType.m_110504_()),
                    pos.m_123341_() - 0.01D,
                    pos.m_123342_() - 0.01D,
                    pos.m_123343_() - 0.01D,
                    pos.m_123341_() + 1.01D,
                    pos.m_123342_() + 2.01D,
                    pos.m_123343_() + 1.01D,
                    red,
                    green,
                    blue,
                    alpha,
                    red,
                    green,
                    blue
            );
        }

        for (Map.Entry<BlockPos, Integer> entry : RESONATOR_RANGE_HIGHLIGHTS.entrySet()) {
            BlockPos pos = entry.getKey();
            float pulse = 0.55F + 0.45F * Mth.m_14031_((100 - entry.getValue()) * 0.35F);
            float red = 1.0F;
            float green = 0.2F;
            float blue = 0.2F;
            float alpha = 0.50F + 0.25F * pulse;
            // The range box reaches 10 blocks each way, and the extra 1.0 and 2.0 on the upper
            // sides cover the block itself. That makes it 21 wide, 22 tall and 21 deep.
            int range = 10;

            LevelRenderer.m_109621_(
                    poseStack,
                    buffer.m_6299_(RenderType.m_110504_()),
                    pos.m_123341_() - range,
                    pos.m_123342_() - range,
                    pos.m_123343_() - range,
                    pos.m_123341_() + range + 1.0D,
                    pos.m_123342_() + range + 2.0D,
                    pos.m_123343_() + range + 1.0D,
                    red,
                    green,
                    blue,
                    alpha,
                    red,
                    green,
                    blue
            );
        }

        poseStack.m_85849_();
        buffer.m_109912_(RenderType.m_110504_());
    }
}
