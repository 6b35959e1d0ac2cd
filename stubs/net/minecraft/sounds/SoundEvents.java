// Stand-in for net.minecraft.sounds.SoundEvents: only what Atomix uses.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    // AMETHYST_BLOCK_CHIME: the geode bomb's fuse sound.
    public static final SoundEvent f_144050_ = register("block.amethyst_block.chime");

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        SoundEvent event = SoundEvent.m_262824_(id);
        ForgeRegistries.SOUND_EVENTS.register(id, event);
        return event;
    }
}
