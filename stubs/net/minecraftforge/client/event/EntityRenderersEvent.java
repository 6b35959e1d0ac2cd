// Stand-in for net.minecraftforge.client.event.EntityRenderersEvent: only what Atomix calls.
package net.minecraftforge.client.event;

public class EntityRenderersEvent {
}
