/*
 * Registers client-only content on the mod event bus: block entity renderers for five machines, a
 * screen factory for each menu type, and sprite-set providers for three particle types. Client
 * setup also registers ClientForgeEvents on the game event bus, so its tick and render handlers
 * only start once setup has run. Two static forwarders let other code start the timed highlights
 * kept in ClientForgeEvents.
 */
package hu.renvetra.client;

import hu.renvetra.client.particle.ChargeParticle;
import hu.renvetra.client.particle.ElectricParticle;
import hu.renvetra.client.particle.PlantLightParticle;
import hu.renvetra.client.renderer.AtomizerRenderer;
import hu.renvetra.client.renderer.CollectorRenderer;
import hu.renvetra.client.renderer.CoreChargerRenderer;
import hu.renvetra.client.renderer.CrystalResonatorRenderer;
import hu.renvetra.client.renderer.PlantGrowthChamberRenderer;
import hu.renvetra.client.screen.AtomizerScreen;
import hu.renvetra.client.screen.AtomizerUpgradeScreen;
import hu.renvetra.client.screen.CollectorScreen;
import hu.renvetra.client.screen.CoreChargerScreen;
import hu.renvetra.client.screen.CoreChargerUpgradeScreen;
import hu.renvetra.client.screen.CrystalResonatorScreen;
import hu.renvetra.client.screen.CrystalResonatorUpgradeScreen;
import hu.renvetra.client.screen.DevRecipeEditorScreen;
import hu.renvetra.client.screen.GeodeBombScreen;
import hu.renvetra.client.screen.PlantGrowthChamberScreen;
import hu.renvetra.client.screen.PlantGrowthChamberUpgradeScreen;
import hu.renvetra.registry.ModBlockEntities;
import hu.renvetra.registry.ModMenuTypes;
import hu.renvetra.registry.ModParticles;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Handlers here are subscribed on the mod bus and only for the client distribution; per-tick and
 * per-frame game events are handled in ClientForgeEvents instead.
 */
@Mod.EventBusSubscriber(modid = "atomix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
    private ClientEvents() {}

    /**
     * These forwarders give code outside this package a way to reach the package-private
     * ClientForgeEvents; each call restarts that position's highlight countdown at 100 ticks.
     */
    public static void highlightAtomizerForClient(BlockPos pos) {
        ClientForgeEvents.highlightAtomizer(pos);
    }

    /**
     * Same as above for the resonator range box, which is drawn ten blocks out from the given
     * position on every side.
     */
    public static void highlightResonatorRangeForClient(BlockPos pos) {
        ClientForgeEvents.highlightResonatorRange(pos);
    }

    /**
     * Each block entity type is paired with a renderer constructor reference; the game calls it
     * with the renderer context, so every renderer needs a constructor taking that context.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.ATOMIZER.get(), AtomizerRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.COLLECTOR.get(), CollectorRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CRYSTAL_RESONATOR.get(), CrystalResonatorRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CORE_CHARGER.get(), CoreChargerRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.PLANT_GROWTH_CHAMBER.get(), PlantGrowthChamberRenderer::new);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the body on the main thread after the parallel setup phase, so the
        // screen registry and the game bus are changed from a single thread.
        event.enqueueWork(() -> {
            // Registering the class object subscribes its static @SubscribeEvent methods to the
            // game bus, which is why ClientForgeEvents carries no subscriber annotation of its
            // own.
            MinecraftForge.EVENT_BUS.register(ClientForgeEvents.class);
            // Each menu type gets a factory that builds its screen from the menu, the player
            // inventory and the title; a new menu type needs its own line here to get a screen.
            MenuScreens.m_96206_(ModMenuTypes.ATOMIZER.get(), (menu, inventory, title) -> new AtomizerScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.ATOMIZER_UPGRADES.get(), (menu, inventory, title) -> new AtomizerUpgradeScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.COLLECTOR.get(), (menu, inventory, title) -> new CollectorScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.CRYSTAL_RESONATOR.get(), (menu, inventory, title) -> new CrystalResonatorScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.CRYSTAL_RESONATOR_UPGRADES.get(), (menu, inventory, title) -> new CrystalResonatorUpgradeScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.CORE_CHARGER.get(), (menu, inventory, title) -> new CoreChargerScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.CORE_CHARGER_UPGRADES.get(), (menu, inventory, title) -> new CoreChargerUpgradeScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.GEODE_BOMB.get(), (menu, inventory, title) -> new GeodeBombScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.PLANT_GROWTH_CHAMBER.get(), (menu, inventory, title) -> new PlantGrowthChamberScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.PLANT_GROWTH_CHAMBER_UPGRADES.get(), (menu, inventory, title) -> new PlantGrowthChamberUpgradeScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.DEV_RECIPE_EDITOR.get(), (menu, inventory, title) -> new DevRecipeEditorScreen(menu, inventory, title));
        });
    }

    /**
     * Each particle type is bound to a provider built from the sprite set loaded for that type, so
     * the particle takes its textures from that set.
     */
    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.ELECTRIC.get(), ElectricParticle.Provider::new);
        event.registerSpriteSet(ModParticles.CHARGE.get(), ChargeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.PLANT_LIGHT.get(), PlantLightParticle.Provider::new);
    }
}
