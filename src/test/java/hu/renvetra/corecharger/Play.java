package hu.renvetra.corecharger;

import hu.renvetra.TestHost;
import hu.renvetra.block.entity.CoreChargerBlockEntity;
import hu.renvetra.registry.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

/** What the player does in these tests: stand on stone, right-click, shift-click, break, pick up drops. */
public final class Play {
    private Play() {
    }

    /** config/atomix-common.toml with short core charger times, in a fresh game folder. */
    public static Path configure() {
        return TestHost.writeConfig("[coreCharger]\nabsorbSeconds = 1\nenergyPerAbsorb = 100\n");
    }

    /** Places a core charger (the player looking south, so it faces north) with its main cell at main. */
    public static CoreChargerBlockEntity placeCharger(BlockPos main) {
        TestHost.player.setYRot(0);
        TestHost.useOn(main.m_7495_(), Direction.UP, new ItemStack(ModItems.CORE_CHARGER.get()));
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
