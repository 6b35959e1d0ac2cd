// Stand-in for net.minecraftforge.client.event.RenderLevelStageEvent: only what Atomix calls.
package net.minecraftforge.client.event;

public class RenderLevelStageEvent {
}
