/*
 * Registers three simple particle types in the "atomix" namespace through a deferred register,
 * which takes effect once register attaches it to the mod event bus.
 */
package hu.renvetra.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES,
            "atomix");

    /**
     * Each supplier passes true as the SimpleParticleType boolean flag, so all three share that
     * setting. None carries data beyond its id, such as atomix:electric.
     */
    public static final RegistryObject<SimpleParticleType> ELECTRIC = PARTICLE_TYPES.register("electric",
            () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> CHARGE = PARTICLE_TYPES.register("charge",
            () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> PLANT_LIGHT = PARTICLE_TYPES.register("plant_light",
            () -> new SimpleParticleType(true));

    private ModParticles() {
    }

    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}
