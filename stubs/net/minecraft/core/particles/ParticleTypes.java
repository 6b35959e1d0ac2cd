// Stand-in for net.minecraft.core.particles.ParticleTypes: only what Atomix uses.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
    // The type DustParticleOptions reports (minecraft:dust).
    public static final ParticleType<DustParticleOptions> DUST =
            register("dust", new ParticleType<DustParticleOptions>(false) { });
    // POOF
    public static final SimpleParticleType f_123759_ = register("poof", new SimpleParticleType(false));
    // PORTAL
    public static final SimpleParticleType f_123760_ = register("portal", new SimpleParticleType(false));
    // WITCH
    public static final SimpleParticleType f_123771_ = register("witch", new SimpleParticleType(false));
    // DRAGON_BREATH
    public static final SimpleParticleType f_123799_ = register("dragon_breath", new SimpleParticleType(false));
    // EXPLOSION_EMITTER
    public static final SimpleParticleType f_123812_ = register("explosion_emitter", new SimpleParticleType(true));

    private static <T extends ParticleType<?>> T register(String path, T type) {
        // Registers through the Forge registry during class initialization; the game's
        // ParticleTypes registers into its built-in particle registry.
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", path), type);
        return type;
    }
}
