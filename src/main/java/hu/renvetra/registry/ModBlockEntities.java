/*
 * Registers six block entity types under the atomix namespace, each tied to one block from
 * ModBlocks and built from its block entity class's constructor. Every entry is a supplier held by
 * a single DeferredRegister, so nothing is constructed until register(IEventBus) attaches that
 * register to the bus and the registry event fires.
 */
package hu.renvetra.registry;

import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.block.entity.CollectorBlockEntity;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.block.entity.CrystalResonatorBlockEntity;
import hu.renvetra.block.entity.GeodeBombBlockEntity;
import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {

    /**
     * Each id registered here becomes atomix:<name>, and every name matches the id its block uses
     * in ModBlocks.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "atomix");

    /**
     * ModBlocks.ATOMIZER.get() sits inside the supplier, so the block lookup waits until
     * registration time; evaluating it when this class loads would fail because the block is not
     * registered yet. The other five entries follow the same pattern, and m_58966_ receives null
     * in all six.
     */
    public static final RegistryObject<BlockEntityType<AtomizerBlockEntity>> ATOMIZER =
            BLOCK_ENTITIES.register("atomizer",
                    () -> BlockEntityType.Builder.m_155273_(AtomizerBlockEntity::new,
                            ModBlocks.ATOMIZER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<CollectorBlockEntity>> COLLECTOR =
            BLOCK_ENTITIES.register("collector",
                    () -> BlockEntityType.Builder.m_155273_(CollectorBlockEntity::new,
                            ModBlocks.COLLECTOR.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<CrystalResonatorBlockEntity>> CRYSTAL_RESONATOR =
            BLOCK_ENTITIES.register("crystal_resonator",
                    () -> BlockEntityType.Builder.m_155273_(CrystalResonatorBlockEntity::new,
                            ModBlocks.CRYSTAL_RESONATOR.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<CoreChargerBlockEntity>> CORE_CHARGER =
            BLOCK_ENTITIES.register("core_charger",
                    () -> BlockEntityType.Builder.m_155273_(CoreChargerBlockEntity::new,
                            ModBlocks.CORE_CHARGER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<GeodeBombBlockEntity>> GEODE_BOMB =
            BLOCK_ENTITIES.register("geode_bomb",
                    () -> BlockEntityType.Builder.m_155273_(GeodeBombBlockEntity::new,
                            ModBlocks.GEODE_BOMB.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<PlantGrowthChamberBlockEntity>> PLANT_GROWTH_CHAMBER =
            BLOCK_ENTITIES.register("plant_growth_chamber",
                    () -> BlockEntityType.Builder.m_155273_(PlantGrowthChamberBlockEntity::new,
                            ModBlocks.PLANT_GROWTH_CHAMBER.get()).m_58966_(null));

    private ModBlockEntities() {}

    /**
     * Call this on the mod event bus during mod construction, alongside ModBlocks.register,
     * because these suppliers read blocks from that register.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
