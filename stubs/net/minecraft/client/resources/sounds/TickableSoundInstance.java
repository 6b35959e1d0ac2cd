// Stand-in for net.minecraft.client.resources.sounds.TickableSoundInstance: only what Atomix uses.
package net.minecraft.client.resources.sounds;

// A sound the sound manager ticks while it plays; it ends once it reports itself stopped.
public interface TickableSoundInstance extends SoundInstance {
    // isStopped
    boolean m_7801_();

    // tick
    void m_7788_();
}
