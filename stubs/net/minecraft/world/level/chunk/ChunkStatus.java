// Stand-in for net.minecraft.world.level.chunk.ChunkStatus: only what Atomix uses.
package net.minecraft.world.level.chunk;

// How far a chunk has been generated. The stand-in has no generation: every chunk it holds is FULL.
public class ChunkStatus {
    // FULL
    public static final ChunkStatus f_62326_ = new ChunkStatus("full");

    private final String name;

    private ChunkStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
