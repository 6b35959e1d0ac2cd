// Stand-in for net.minecraftforge.fml.config.ModConfig: a spec bound to a file in the config folder.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    /** Plain: reads the file (or writes its defaults), putting back values outside their range. */
    public void load() {
        Path path = FMLPaths.CONFIGDIR.get().resolve(fileName);
        spec.load(path);
    }
}
