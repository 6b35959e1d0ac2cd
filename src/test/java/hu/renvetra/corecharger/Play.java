package hu.renvetra.corecharger;

import hu.renvetra.TestHost;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.registry.ModItems;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

/** What the player does in these tests: stand on stone, right-click, shift-click, break, pick up drops. */
public final class Play {
    private Play() {
    }

    /** config/atomix-common.toml with short core charger times, in a fresh game folder. */
    public static Path configure() {
        Path config = TestHost.newGameDir().resolve("config/atomix-common.toml");
        write(config, "[coreCharger]\nabsorbSeconds = 1\nenergyPerAbsorb = 100\n");
        return TestHost.gameDir;
    }

    public static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** A stone floor at y 63 from (x0, z0) to (x1, z1). */
    public static void floor(int x0, int z0, int x1, int z1) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                TestHost.level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
            }
        }
    }

    /** Right-click on a face of pos with stack in the main hand. */
    public static InteractionResult useOn(BlockPos pos, Direction face, ItemStack stack) {
        TestHost.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return TestHost.player.gameMode.useItemOn(TestHost.player, TestHost.level, stack, InteractionHand.MAIN_HAND,
                BlockHitResult.onFace(pos, face));
    }

    /** Places a core charger (the player looking south, so it faces north) with its main cell at main. */
    public static CoreChargerBlockEntity placeCharger(BlockPos main) {
        TestHost.player.setYRot(0);
        useOn(main.m_7495_(), Direction.UP, new ItemStack(ModItems.CORE_CHARGER.get()));
        return (CoreChargerBlockEntity) TestHost.level.m_7702_(main);
    }

    /** Puts stack in the first hotbar slot and shift-clicks it into the open menu. */
    public static void shiftClickIn(ItemStack stack) {
        AbstractContainerMenu menu = TestHost.player.f_36096_;
        TestHost.player.f_36093_.m_6836_(0, stack);
        int hotbarSlot = menu.f_38839_.size() - 9;
        menu.m_150399_(hotbarSlot, 0, ClickType.QUICK_MOVE, TestHost.player);
    }

    /** The stacks of the item entities lying in the level, which are picked up. */
    public static List<ItemStack> pickUpDrops() {
        List<ItemStack> drops = new ArrayList<>();
        for (Entity entity : new ArrayList<>(TestHost.level.entities)) {
            if (entity instanceof ItemEntity item && !item.isRemoved()) {
                drops.add(item.getItem());
                item.discard();
            }
        }
        return drops;
    }
}
