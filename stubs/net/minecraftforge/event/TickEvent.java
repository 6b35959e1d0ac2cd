// Stand-in for net.minecraftforge.event.TickEvent: only what Atomix uses.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

// Fired on the game bus around each tick: once with phase START before the tick's work, once with END after.
public class TickEvent extends Event {
    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    public enum Phase {
        START,
        END
    }

    // The client's tick (20 a second).
    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
