// Stand-in for net.minecraft.sounds.SoundSource: only what Atomix uses.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER("master"),
    BLOCKS("block");

    private final String name;

    SoundSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
