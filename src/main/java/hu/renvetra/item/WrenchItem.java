/*
 * Links machines to Collectors in two clicks. Using the wrench on an Atomizer, Core Charger,
 * Crystal Resonator or Plant Growth Chamber stores that machine's base position and a type name in
 * the stack's tag. A later use on a Collector checks that the stored machine still exists and
 * holds a Collector Upgrade, then asks the Collector to add the link. When the m_6144_ check on
 * the context's player is true, the wrench removes links instead: from a machine it unlinks nearby
 * Collectors, and on a Collector it clears all of that Collector's links. The tooltip reads the
 * same tag keys to show the current selection.
 */
package hu.renvetra.item;

import hu.renvetra.block.AtomizerBlock;
import hu.renvetra.block.CoreChargerBlock;
import hu.renvetra.block.CrystalResonatorBlock;
import hu.renvetra.block.entity.AtomizerBlockEntity;
import hu.renvetra.block.entity.CollectorBlockEntity;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.block.entity.CrystalResonatorBlockEntity;
import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
import hu.renvetra.registry.ModBlocks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.jetbrains.annotations.Nullable;

public class WrenchItem extends Item {
    /**
     * The position is kept as a packed long. The type is kept as one of four display names, which
     * the Collector branch compares by exact string, so a renamed type must change in every place
     * it appears.
     */
    private static final String TAG_MACHINE_POS = "LinkedMachine";
    private static final String TAG_MACHINE_TYPE = "LinkedMachineType";

    public WrenchItem(Properties properties) {
        super(properties);
    }

    /**
     * Every machine or Collector branch returns on its own, and only other blocks reach the
     * default Item handling at the end. Chat messages are sent only when level.f_46443_ is false.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos clickedPos = context.m_8083_();
        BlockState state = level.m_8055_(clickedPos);
        ItemStack stack = context.m_43722_();

        // For Atomizers, clicking either half resolves to the same stored position.
        if (state.m_60713_(ModBlocks.ATOMIZER.get())) {
            // The Atomizer is two blocks tall; its data lives in the lower half
            BlockPos basePos;
            if (state.m_61138_(AtomizerBlock.HALF) && state.m_61143_(AtomizerBlock.HALF) == DoubleBlockHalf.UPPER) {
                basePos = clickedPos.m_7495_();
            } else {
                basePos = clickedPos;
            }

            // The unlink branch returns without touching the stored selection.
            if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
                if (!level.f_46443_ && level instanceof ServerLevel serverLevel && context.m_43723_() != null) {
                    // The Atomizer uses its own unlink helper, while the other three machine types
                    // share unlinkMachineFromNearbyCollectors.
                    int removedLinks = CollectorBlockEntity.unlinkAtomizerFromNearbyCollectors(serverLevel, basePos);
                    if (removedLinks > 0) {
                        context.m_43723_().m_5661_(Component.m_237113_("Wrench: Atomizer unlinked from " + removedLinks + " Collector(s)").m_130940_(ChatFormatting.YELLOW), true);
                    } else {
                        context.m_43723_().m_5661_(Component.m_237113_("Wrench: No Collector link found for this Atomizer").m_130940_(ChatFormatting.GRAY), true);
                    }
                }

                return InteractionResult.m_19078_(level.f_46443_);
            }

            // Writing here replaces any machine selected earlier, since both keys are overwritten.
            CompoundTag tag = stack.m_41784_();
            tag.m_128356_(TAG_MACHINE_POS, basePos.m_121878_());
            tag.m_128359_(TAG_MACHINE_TYPE, "Atomizer");

            if (!level.f_46443_ && context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("Wrench: Atomizer selected").m_130940_(ChatFormatting.AQUA), true);
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (state.m_60713_(ModBlocks.CORE_CHARGER.get())) {
            // The Core Charger may span several blocks, so whichever part was clicked is mapped to
            // its main position before storing or unlinking.
            BlockPos basePos = getCoreChargerMainPos(state, clickedPos);

            if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
                if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
                    int removedLinks = CollectorBlockEntity.unlinkMachineFromNearbyCollectors(serverLevel, basePos);
                    context.m_43723_().m_5661_(Component.m_237113_(removedLinks > 0
                            ? "Wrench: Core Charger unlinked from " + removedLinks + " Collector(s)"
                            : "Wrench: No Collector link found for this Core Charger").m_130940_(removedLinks > 0 ? ChatFormatting.YELLOW : ChatFormatting.GRAY), true);
                }

                return InteractionResult.m_19078_(level.f_46443_);
            }

            CompoundTag tag = stack.m_41784_();
            tag.m_128356_(TAG_MACHINE_POS, basePos.m_121878_());
            tag.m_128359_(TAG_MACHINE_TYPE, "Core Charger");

            if (!level.f_46443_ && context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("Wrench: Core Charger selected").m_130940_(ChatFormatting.AQUA), true);
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (state.m_60713_(ModBlocks.CRYSTAL_RESONATOR.get())) {
            // The resonator is two blocks tall, so the upper half maps to the position below it.
            BlockPos basePos = getCrystalResonatorMainPos(state, clickedPos);

            if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
                if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
                    int removedLinks = CollectorBlockEntity.unlinkMachineFromNearbyCollectors(serverLevel, basePos);
                    context.m_43723_().m_5661_(Component.m_237113_(removedLinks > 0
                            ? "Wrench: Crystal Resonator unlinked from " + removedLinks + " Collector(s)"
                            : "Wrench: No Collector link found for this Crystal Resonator").m_130940_(removedLinks > 0 ? ChatFormatting.YELLOW : ChatFormatting.GRAY), true);
                }

                return InteractionResult.m_19078_(level.f_46443_);
            }

            CompoundTag tag = stack.m_41784_();
            tag.m_128356_(TAG_MACHINE_POS, basePos.m_121878_());
            tag.m_128359_(TAG_MACHINE_TYPE, "Crystal Resonator");

            if (!level.f_46443_ && context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("Wrench: Crystal Resonator selected").m_130940_(ChatFormatting.AQUA), true);
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (state.m_60713_(ModBlocks.PLANT_GROWTH_CHAMBER.get())) {
            // The Plant Growth Chamber is a single block, so the clicked position is used as is.
            BlockPos basePos = clickedPos;

            if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
                if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
                    int removedLinks = CollectorBlockEntity.unlinkMachineFromNearbyCollectors(serverLevel, basePos);
                    context.m_43723_().m_5661_(Component.m_237113_(removedLinks > 0
                            ? "Wrench: Plant Growth Chamber unlinked from " + removedLinks + " Collector(s)"
                            : "Wrench: No Collector link found for this Plant Growth Chamber").m_130940_(removedLinks > 0 ? ChatFormatting.YELLOW : ChatFormatting.GRAY), true);
                }

                return InteractionResult.m_19078_(level.f_46443_);
            }

            CompoundTag tag = stack.m_41784_();
            tag.m_128356_(TAG_MACHINE_POS, basePos.m_121878_());
            tag.m_128359_(TAG_MACHINE_TYPE, "Plant Growth Chamber");

            if (!level.f_46443_ && context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("Wrench: Plant Growth Chamber selected").m_130940_(ChatFormatting.AQUA), true);
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Both the block and its block entity must match. A Collector block without a
        // CollectorBlockEntity falls through to the default handling.
        if (state.m_60713_(ModBlocks.COLLECTOR.get()) && level.m_7702_(clickedPos) instanceof CollectorBlockEntity collector) {
            if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
                // Links are cleared whatever the value of level.f_46443_; only the message is
                // limited to one side.
                collector.clearLinkedMachines();

                if (!level.f_46443_) {
                    context.m_43723_().m_5661_(Component.m_237113_("Wrench: Collector links cleared").m_130940_(ChatFormatting.YELLOW), true);
                }

                return InteractionResult.m_19078_(level.f_46443_);
            }

            // This tag may be null, so a wrench that never selected anything goes straight to the
            // "select first" message.
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_(TAG_MACHINE_POS)) {
                BlockPos machinePos = BlockPos.m_122022_(tag.m_128454_(TAG_MACHINE_POS));
                String machineType = tag.m_128461_(TAG_MACHINE_TYPE);
                boolean isAtomizer = "Atomizer".equals(machineType);
                boolean isCoreCharger = "Core Charger".equals(machineType);
                boolean isCrystalResonator = "Crystal Resonator".equals(machineType);
                boolean isPlantGrowthChamber = "Plant Growth Chamber".equals(machineType);
                // A type that matches none of the four names, or a stored position whose block
                // entity no longer has the expected class, counts as missing. For example, if an
                // Atomizer is selected and then broken, this branch runs and drops the selection.
                if (!isAtomizer && !isCoreCharger && !isCrystalResonator && !isPlantGrowthChamber
                        || (isAtomizer && !(level.m_7702_(machinePos) instanceof AtomizerBlockEntity))
                        || (isCoreCharger && !(level.m_7702_(machinePos) instanceof CoreChargerBlockEntity))
                        || (isCrystalResonator && !(level.m_7702_(machinePos) instanceof CrystalResonatorBlockEntity))
                        || (isPlantGrowthChamber && !(level.m_7702_(machinePos) instanceof PlantGrowthChamberBlockEntity))) {
                    if (!level.f_46443_ && context.m_43723_() != null) {
                        context.m_43723_().m_5661_(Component.m_237113_("Wrench: Stored machine is missing").m_130940_(ChatFormatting.RED), true);
                    }
                    clearStoredMachine(tag, stack);
                    return InteractionResult.m_19078_(level.f_46443_);
                }

                // The upgrade checks return without clearing the selection, so the player can
                // install the upgrade and click the Collector again.
                if (isAtomizer && level.m_7702_(machinePos) instanceof AtomizerBlockEntity atomizer && !atomizer.hasCollectorUpgrade()) {
                    if (!level.f_46443_ && context.m_43723_() != null) {
                        context.m_43723_().m_5661_(Component.m_237113_("Wrench: Collector Upgrade required in Atomizer").m_130940_(ChatFormatting.RED), true);
                    }
                    return InteractionResult.m_19078_(level.f_46443_);
                }

                if (isCoreCharger && level.m_7702_(machinePos) instanceof CoreChargerBlockEntity coreCharger && !coreCharger.hasCollectorUpgrade()) {
                    if (!level.f_46443_ && context.m_43723_() != null) {
                        context.m_43723_().m_5661_(Component.m_237113_("Wrench: Collector Upgrade required in Core Charger").m_130940_(ChatFormatting.RED), true);
                    }
                    return InteractionResult.m_19078_(level.f_46443_);
                }

                if (isCrystalResonator && level.m_7702_(machinePos) instanceof CrystalResonatorBlockEntity resonator && !resonator.hasCollectorUpgrade()) {
                    if (!level.f_46443_ && context.m_43723_() != null) {
                        context.m_43723_().m_5661_(Component.m_237113_("Wrench: Collector Upgrade required in Crystal Resonator").m_130940_(ChatFormatting.RED), true);
                    }
                    return InteractionResult.m_19078_(level.f_46443_);
                }

                if (isPlantGrowthChamber && level.m_7702_(machinePos) instanceof PlantGrowthChamberBlockEntity plantGrowthChamber && !plantGrowthChamber.hasCollectorUpgrade()) {
                    if (!level.f_46443_ && context.m_43723_() != null) {
                        context.m_43723_().m_5661_(Component.m_237113_("Wrench: Collector Upgrade required in Plant Growth Chamber").m_130940_(ChatFormatting.RED), true);
                    }
                    return InteractionResult.m_19078_(level.f_46443_);
                }

                // All four machine types are stored through addLinkedMachine. The selection is
                // cleared whether the link succeeded or not.
                boolean linked = collector.addLinkedMachine(machinePos);
                // Clearing happens on both sides, so both copies of the stack lose the selection.
                clearStoredMachine(tag, stack);

                if (!level.f_46443_ && context.m_43723_() != null) {
                    if (!linked) {
                        context.m_43723_().m_5661_(Component.m_237113_("Wrench: Machine already linked or Collector full").m_130940_(ChatFormatting.YELLOW), true);
                    } else {
                        // Shows the count after adding. A Collector that already had two links
                        // reports 3 out of MAX_LINKED_MACHINES.
                        context.m_43723_().m_5661_(Component.m_237113_("Wrench: Collector linked (" + collector.getLinkedMachineCount() + "/" + CollectorBlockEntity.MAX_LINKED_MACHINES + ")").m_130940_(ChatFormatting.GREEN), true);
                    }
                }

                return InteractionResult.m_19078_(level.f_46443_);
            }

            // Reached only when no position key is stored.
            if (!level.f_46443_ && context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237113_("Wrench: Select an Atomizer, Core Charger, Crystal Resonator, or Plant Growth Chamber first").m_130940_(ChatFormatting.RED), true);
            }

            return InteractionResult.m_19078_(level.f_46443_);
        }

        return super.m_6225_(context);
    }

    /**
     * Falls back to the clicked position when the state lacks PART or FACING; otherwise
     * CoreChargerBlock.getMainPos resolves the main block.
     */
    private static BlockPos getCoreChargerMainPos(BlockState state, BlockPos pos) {
        if (!state.m_61138_(CoreChargerBlock.PART) || !state.m_61138_(CoreChargerBlock.FACING)) {
            return pos;
        }
        return CoreChargerBlock.getMainPos(state, pos);
    }

    /**
     * A state without HALF is treated as the base block itself.
     */
    private static BlockPos getCrystalResonatorMainPos(BlockState state, BlockPos pos) {
        if (!state.m_61138_(CrystalResonatorBlock.HALF)) {
            return pos;
        }

        return state.m_61143_(CrystalResonatorBlock.HALF) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos;
    }

    /**
     * Only the two wrench keys are removed. The whole tag is dropped from the stack only when
     * nothing else remains in it, so unrelated data survives.
     */
    private static void clearStoredMachine(CompoundTag tag, ItemStack stack) {
        tag.m_128473_(TAG_MACHINE_POS);
        tag.m_128473_(TAG_MACHINE_TYPE);
        if (tag.m_128456_()) {
            stack.m_41751_(null);
        }
    }

    /**
     * The stored long is unpacked back into coordinates for display.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237113_("Use on machine, then Collector").m_130940_(ChatFormatting.GRAY));
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_MACHINE_POS)) {
            BlockPos pos = BlockPos.m_122022_(tag.m_128454_(TAG_MACHINE_POS));
            // If the type key is absent, the label falls back to "Machine".
            String type = tag.m_128441_(TAG_MACHINE_TYPE) ? tag.m_128461_(TAG_MACHINE_TYPE) : "Machine";
            tooltip.add(Component.m_237113_("Selected " + type + ": " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()).m_130940_(ChatFormatting.AQUA));
        }
    }
}
