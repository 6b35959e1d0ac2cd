/*
 * Entry point for the mod id "atomix", built by Forge through the @Mod annotation. The constructor
 * registers the common config, sets up networking, passes one mod event bus to each registry
 * holder, and then subscribes this instance to the game-wide Forge bus.
 */
package hu.renvetra;

import com.mojang.logging.LogUtils;

import hu.renvetra.config.AtomixConfig;
import hu.renvetra.network.ModNetwork;
import hu.renvetra.registry.ModBlockEntities;
import hu.renvetra.registry.ModBlocks;
import hu.renvetra.registry.ModCreativeTabs;
import hu.renvetra.registry.ModItems;
import hu.renvetra.registry.ModMenuTypes;
import hu.renvetra.registry.ModParticles;
import hu.renvetra.registry.ModSounds;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(AtomixMod.MOD_ID)
public class AtomixMod {
    public static final String MOD_ID = "atomix";
    public static final Logger LOGGER = LogUtils.getLogger();

    public AtomixMod() {
        // The COMMON spec gets its own file name here, so its settings are stored in
        // atomix-common.toml.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AtomixConfig.COMMON_SPEC, "atomix-common.toml");
        ModNetwork.register();

        // All seven registry holders below attach to this single mod bus.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModCreativeTabs.register(modBus);
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        ModItems.register(modBus);
        ModMenuTypes.register(modBus);
        ModParticles.register(modBus);
        ModSounds.register(modBus);

        // This subscribes the instance to the global Forge bus, which is separate from the mod bus
        // above.
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("Atomix mod loaded.");
        LOGGER.debug("Mod event bus ready: {}", modBus);
    }
}
