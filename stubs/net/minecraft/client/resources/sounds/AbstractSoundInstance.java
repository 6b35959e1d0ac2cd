// Stand-in for net.minecraft.client.resources.sounds.AbstractSoundInstance: only what Atomix uses.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    // volume
    protected float f_119573_ = 1.0F;
    // pitch
    protected float f_119574_ = 1.0F;
    // x, y, z
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    // looping
    protected boolean f_119578_;
    // delay: ticks between repeats of a looping sound
    protected int f_119579_;
    // relative: the position is relative to the listener rather than in the world
    protected boolean f_119582_;

    /**
     * The random source is ignored in this stub, unlike the game, which keeps it to pick among a
     * sound event's variants.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.location = sound.getLocation();
        this.source = source;
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public boolean isLooping() {
        return f_119578_;
    }

    @Override
    public float getVolume() {
        return f_119573_;
    }

    @Override
    public float getPitch() {
        return f_119574_;
    }

    @Override
    public double getX() {
        return f_119575_;
    }

    @Override
    public double getY() {
        return f_119576_;
    }

    @Override
    public double getZ() {
        return f_119577_;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + location + " at " + f_119575_ + ", " + f_119576_ + ", " + f_119577_ + "]";
    }
}
