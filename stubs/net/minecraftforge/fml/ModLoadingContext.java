// Stand-in for net.minecraftforge.fml.ModLoadingContext: what the mod being constructed registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeModId = "minecraft";
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * Forge adds the config to the active mod container; here it only joins a shared list.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, activeModId, fileName));
    }

    void setActiveModId(String modId) {
        activeModId = modId;
    }

    /** Plain: the configs registered so far, in order. */
    public List<ModConfig> configs() {
        return List.copyOf(configs);
    }

    void reset() {
        configs.clear();
    }
}
