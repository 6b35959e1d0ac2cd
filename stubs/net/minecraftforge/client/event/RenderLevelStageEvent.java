// Stand-in for net.minecraftforge.client.event.RenderLevelStageEvent: only what Atomix uses.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.eventbus.api.Event;

// Fired on the game bus at each stage of drawing the level, with the frame's pose (camera rotation only;
// positions are drawn relative to the camera).
public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack) {
        this.stage = stage;
        this.poseStack = poseStack;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    // The stages in the order the level is drawn.
    public enum Stage {
        AFTER_SOLID_BLOCKS,
        AFTER_BLOCK_ENTITIES,
        AFTER_TRANSLUCENT_BLOCKS,
        AFTER_PARTICLES
    }
}
