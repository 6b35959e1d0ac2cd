// Stand-in for net.minecraft.world.level.storage.LevelResource: only what Atomix uses.
package net.minecraft.world.level.storage;

// A well-known file or folder inside a world folder.
public class LevelResource {
    // DATAPACK_DIR: world/datapacks
    public static final LevelResource f_78180_ = new LevelResource("datapacks");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "/" + id;
    }
}
