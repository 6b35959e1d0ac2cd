// Stand-in for net.minecraft.server.packs.resources.ResourceManager: files of the packs, later packs first.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);

    default Resource m_215593_(ResourceLocation location) throws FileNotFoundException {
        return m_213713_(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
    }

    /** Plain: every file under dir in every namespace whose id passes the filter. */
    Map<ResourceLocation, Resource> listResources(String dir, Predicate<ResourceLocation> filter);
}
