/*
 * Declares the mod's seven blocks as suppliers in one DeferredRegister under the atomix namespace,
 * so nothing is constructed until register(IEventBus) attaches it to the bus and the block
 * registry event fires. Every chain built here starts from the same property calls, with the
 * arguments 1.0f and 3.0f and the same SoundType. The chains differ in their MapColor constant and
 * in the calls that follow. The growth chamber's chain also maps each state to 5 when its LIT
 * property is true and to 0 otherwise. ModBlockEntities reads six of these entries back through
 * get() when its own suppliers run.
 */
package hu.renvetra.registry;

import hu.renvetra.block.AtomizerBlock;
import hu.renvetra.block.CollectorBlock;
import hu.renvetra.block.CoreChargerBlock;
import hu.renvetra.block.CrystalResonatorBlock;
import hu.renvetra.block.GeodeChargeBlock;
import hu.renvetra.block.PlantGrowthChamberBlock;
import hu.renvetra.block.PlantGrowthChamberProxyBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {

    // --- Deferred Registry ---

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "atomix");

    // --- Registrált blokkok ---

    public static final RegistryObject<Block> ATOMIZER =
            BLOCKS.register("atomizer",
                    () -> new AtomizerBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(1.0f, 3.0f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60955_()));

    /**
     * Unlike the other five property chains in this class, this one omits the m_60955_() call.
     */
    public static final RegistryObject<Block> COLLECTOR =
            BLOCKS.register("collector",
                    () -> new CollectorBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(1.0f, 3.0f)
                            .m_60918_(SoundType.f_56743_)));

    public static final RegistryObject<Block> CRYSTAL_RESONATOR =
            BLOCKS.register("crystal_resonator",
                    () -> new CrystalResonatorBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(1.0f, 3.0f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60955_()));

    public static final RegistryObject<Block> CORE_CHARGER =
            BLOCKS.register("core_charger",
                    () -> new CoreChargerBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60913_(1.0f, 3.0f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60955_()));

    /**
     * A constructor reference is used instead of a property lambda, so GeodeChargeBlock must offer
     * a no-argument constructor. Its id geode_bomb is the block that ModBlockEntities.GEODE_BOMB
     * binds its entity type to.
     */
    public static final RegistryObject<Block> GEODE_BOMB =
            BLOCKS.register("geode_bomb",
                    GeodeChargeBlock::new);
    // A propertik a GeodeChargeBlock konstruktorában vannak megadva

    public static final RegistryObject<Block> PLANT_GROWTH_CHAMBER =
            BLOCKS.register("plant_growth_chamber",
                    () -> new PlantGrowthChamberBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283915_)
                            .m_60913_(1.0f, 3.0f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60953_(s -> s.m_61143_(PlantGrowthChamberBlock.LIT) ? 5 : 0)
                            .m_60955_()));

    /**
     * Compared with the chamber, the proxy uses a different MapColor, adds m_222994_() and a push
     * reaction, and has no LIT-based per-state function.
     */
    public static final RegistryObject<Block> PLANT_GROWTH_CHAMBER_PROXY =
            BLOCKS.register("plant_growth_chamber_proxy",
                    () -> new PlantGrowthChamberProxyBlock(BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283808_)
                            .m_60913_(1.0f, 3.0f)
                            .m_60918_(SoundType.f_56743_)
                            .m_222994_()
                            .m_60955_()
                            .m_278166_(PushReaction.BLOCK)));
    // A PushReaction.BLOCK biztosítja, hogy ne mozogjon dugattyú-al.

    // --- Konstruktor ---

    private ModBlocks() {}

    /**
     * Call this once with the mod event bus during mod construction, before ModBlockEntities'
     * suppliers run, because those suppliers call get() on the entries above.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
