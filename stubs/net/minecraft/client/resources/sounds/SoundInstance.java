// Stand-in for net.minecraft.client.resources.sounds.SoundInstance: only what Atomix uses.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

// A sound the client plays: which sound, where and how loud (plain getters; the mod sets the fields).
public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();

    boolean isLooping();

    float getVolume();

    float getPitch();

    double getX();

    double getY();

    double getZ();
}
