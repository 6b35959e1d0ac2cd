/*
 * Registers three sound events in the "atomix" namespace through a deferred register, which fills
 * them in only after register is given the mod event bus.
 */
package hu.renvetra.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "atomix");

    /**
     * Each path is written twice, once as the registry name and once in the ResourceLocation
     * passed to SoundEvent.m_262824_, and the two copies are kept equal. For example,
     * atomix:atomizer_work names both the entry and its sound, so renaming only one makes them
     * disagree.
     */
    public static final RegistryObject<SoundEvent> ATOMIZER_WORK = SOUND_EVENTS.register("atomizer_work",
            () -> SoundEvent.m_262824_(new ResourceLocation("atomix", "atomizer_work")));
    public static final RegistryObject<SoundEvent> RESONATOR_WORK = SOUND_EVENTS.register("resonator_work",
            () -> SoundEvent.m_262824_(new ResourceLocation("atomix", "resonator_work")));
    public static final RegistryObject<SoundEvent> CORE_CHARGER_WORK = SOUND_EVENTS.register("core_charger_work",
            () -> SoundEvent.m_262824_(new ResourceLocation("atomix", "core_charger_work")));

    private ModSounds() {
    }

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
