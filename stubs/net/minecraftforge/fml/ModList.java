// Stand-in for net.minecraftforge.fml.ModList: the loaded mods, plus those named by -Datomix.otherMods.
package net.minecraftforge.fml;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static ModList instance = new ModList(Set.of());

    private final Set<String> ids = new LinkedHashSet<>();

    private ModList(Set<String> loaded) {
        ids.add("minecraft");
        ids.add("forge");
        ids.addAll(loaded);
        Arrays.stream(System.getProperty("atomix.otherMods", "").split(","))
                .map(String::trim).filter(id -> !id.isEmpty()).forEach(ids::add);
    }

    public static ModList get() {
        return instance;
    }

    /** Plain: the host sets the list once mods.toml files are read. */
    static void set(Set<String> loaded) {
        instance = new ModList(loaded);
    }

    public boolean isLoaded(String modid) {
        return ids.contains(modid);
    }

    public Set<String> ids() {
        return Set.copyOf(ids);
    }
}
