package hu.renvetra.plant;

import hu.renvetra.TestHost;
import hu.renvetra.block.PlantGrowthChamberBlock;
import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
import hu.renvetra.item.SpeedUpgradeItem;
import hu.renvetra.registry.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

/** What a player does with the chamber in these tests: place it, use it, click its menus, feed it. */
final class ChamberPlay {
    private ChamberPlay() {
    }

    /** Starts the host in a fresh game folder with this config and these (path, text) world files. */
    static void start(String config, String... worldFiles) {
        Path gameDir = TestHost.newGameDir();
        TestHost.write(gameDir.resolve("config/atomix-common.toml"), config);
        for (int i = 0; i < worldFiles.length; i += 2) {
            TestHost.write(gameDir.resolve("world").resolve(worldFiles[i]), worldFiles[i + 1]);
        }
        TestHost.start();
    }

    static InteractionResult use(BlockPos pos, ItemStack stack) {
        TestHost.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return TestHost.player.gameMode.useItemOn(TestHost.player, TestHost.level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /** Places the chamber from its item on stone at (x, 64, 0); returns the chamber's position. */
    static BlockPos place(int x) {
        BlockPos floor = new BlockPos(x, 64, 0);
        TestHost.level.m_46597_(floor, Blocks.f_50069_.m_49966_());
        use(floor, new ItemStack(ModItems.PLANT_GROWTH_CHAMBER.get()));
        return floor.m_7494_();
    }

    static PlantGrowthChamberBlockEntity chamber(BlockPos pos) {
        return (PlantGrowthChamberBlockEntity) TestHost.level.m_7702_(pos);
    }

    static AbstractContainerMenu open(BlockPos pos) {
        use(pos, ItemStack.f_41583_);
        return TestHost.player.f_36096_;
    }

    /** Left-clicks the slot with the stack on the cursor; returns what stays on the cursor. */
    static ItemStack click(AbstractContainerMenu menu, int slot, ItemStack stack) {
        menu.m_142503_(stack);
        menu.m_150399_(slot, 0, ClickType.PICKUP, TestHost.player);
        ItemStack carried = menu.m_142621_();
        menu.m_142503_(ItemStack.f_41583_);
        return carried;
    }

    /** Puts the plant (menu slot 0) and the substrate (menu slot 1) in through the menu. */
    static PlantGrowthChamberBlockEntity load(BlockPos pos, Item plant, Item substrate) {
        AbstractContainerMenu menu = open(pos);
        click(menu, 0, new ItemStack(plant));
        click(menu, 1, new ItemStack(substrate));
        TestHost.player.m_6915_();
        return chamber(pos);
    }

    /** Puts the upgrades in through the upgrade menu, opened with the chamber menu's button. */
    static void upgrade(BlockPos pos, Item... upgrades) {
        AbstractContainerMenu menu = open(pos);
        menu.m_6366_(TestHost.player, 1);
        for (Item upgrade : upgrades) {
            // Upgrade menu slots: 0 collector, 1 speed, 2 luck.
            int slot = upgrade == ModItems.COLLECTOR_UPGRADE.get() ? 0 : upgrade instanceof SpeedUpgradeItem ? 1 : 2;
            click(TestHost.player.f_36096_, slot, new ItemStack(upgrade));
        }
        TestHost.player.m_6915_();
    }

    /** The energy handler on the chamber's back face. */
    static IEnergyStorage back(BlockPos pos) {
        Direction facing = TestHost.level.m_8055_(pos).m_61143_(PlantGrowthChamberBlock.FACING);
        return chamber(pos).getCapability(ForgeCapabilities.ENERGY, facing.m_122424_()).orElseThrow();
    }

    /** How many of the item the output slots hold. */
    static int count(PlantGrowthChamberBlockEntity chamber, Item item) {
        int count = 0;
        for (int slot = PlantGrowthChamberBlockEntity.OUTPUT_START; slot < PlantGrowthChamberBlockEntity.OUTPUT_END; slot++) {
            ItemStack stack = chamber.getItemHandler().getStackInSlot(slot);
            count += stack.m_150930_(item) ? stack.m_41613_() : 0;
        }
        return count;
    }

    /** The item entities dropped around pos (taken out of the world). */
    static List<ItemStack> drops(BlockPos pos) {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemEntity entity : TestHost.level.m_45976_(ItemEntity.class, new AABB(pos).m_82377_(2, 2, 2))) {
            drops.add(entity.getItem());
            entity.discard();
        }
        return drops;
    }
}
