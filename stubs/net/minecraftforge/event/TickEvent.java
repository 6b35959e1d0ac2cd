// Stand-in for net.minecraftforge.event.TickEvent: only what Atomix calls.
package net.minecraftforge.event;

public class TickEvent {
}
