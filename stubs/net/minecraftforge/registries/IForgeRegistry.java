// Stand-in for net.minecraftforge.registries.IForgeRegistry: ids to values and back.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    ResourceLocation getKey(T value);

    T getValue(ResourceLocation id);

    Collection<T> getValues();

    boolean containsKey(ResourceLocation id);

    /** Plain: used by the host and by DeferredRegister to add an entry. */
    void register(ResourceLocation id, T value);
}
