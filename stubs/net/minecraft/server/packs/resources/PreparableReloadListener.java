// Stand-in for net.minecraft.server.packs.resources.PreparableReloadListener: run once per (re)load.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Plain: the host runs the whole reload at once on the calling thread. */
    void reload(ResourceManager resourceManager);
}
