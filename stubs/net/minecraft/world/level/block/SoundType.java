// Stand-in for net.minecraft.world.level.block.SoundType: only what Atomix uses.
package net.minecraft.world.level.block;

/** The sound set of a block, named; volume and pitch as in the game. */
public class SoundType {
    /** Plain. */
    public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
    /** Plain. */
    public static final SoundType GRASS = new SoundType("grass", 1.0F, 1.0F);
    /** Plain. */
    public static final SoundType WOOD = new SoundType("wood", 1.0F, 1.0F);
    // METAL
    public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F);
    // AMETHYST
    public static final SoundType f_154654_ = new SoundType("amethyst", 1.0F, 1.0F);
    /** Plain. */
    public static final SoundType AMETHYST_CLUSTER = new SoundType("amethyst_cluster", 1.0F, 1.0F);

    private final String name;
    private final float volume;
    private final float pitch;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** Plain accessors. */
    public String getName() { return name; }
    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}
