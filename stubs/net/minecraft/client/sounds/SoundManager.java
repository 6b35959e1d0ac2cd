// Stand-in for net.minecraft.client.sounds.SoundManager: only what Atomix uses.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

// Plays sound instances. There is no audio here: a sound counts as playing from play until it is
// stopped; tickable sounds are ticked each client tick and end once they report themselves stopped.
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    // play
    public void m_120367_(SoundInstance sound) {
        if (sound instanceof TickableSoundInstance tickable && tickable.m_7801_()) {
            return;
        }
        if (!playing.contains(sound)) {
            playing.add(sound);
        }
    }

    // Plain: one client tick of the playing sounds.
    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                if (!tickable.m_7801_()) {
                    tickable.m_7788_();
                }
                if (tickable.m_7801_()) {
                    playing.remove(sound);
                }
            }
        }
    }

    public List<SoundInstance> getPlaying() {
        return Collections.unmodifiableList(playing);
    }
}
