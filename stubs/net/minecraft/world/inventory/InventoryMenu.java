// Stand-in for net.minecraft.world.inventory.InventoryMenu: only what Atomix uses.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// The player's own menu. Slots: 0 craft result, 1-4 craft grid, 5-8 armor (head to feet),
// 9-35 main inventory, 36-44 hotbar, 45 offhand.
public class InventoryMenu extends AbstractContainerMenu {
    // BLOCK_ATLAS
    public static final ResourceLocation f_39692_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    private final SimpleContainer craftSlots = new SimpleContainer(5);

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        m_38897_(new Slot(craftSlots, 0, 154, 28) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
        for (int i = 0; i < 4; i++) {
            m_38897_(new Slot(craftSlots, 1 + i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        }
        for (int i = 0; i < 4; i++) {
            // Armor slots here take any item, while Minecraft's accept only items for that
            // equipment slot.
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public int m_6641_() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(inventory, column + (row + 1) * 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
        }
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    // Main inventory and hotbar trade places; everything else goes to them.
    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Minecraft also sends armor and shields to their equipment slots first and moves the
        // result slot's stack starting from the end.
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        boolean moved;
        if (index >= 9 && index < 36) {
            moved = m_38903_(stack, 36, 45, false);
        } else if (index >= 36 && index < 45) {
            moved = m_38903_(stack, 9, 36, false);
        } else {
            moved = m_38903_(stack, 9, 45, false);
        }
        if (!moved) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        slot.m_142406_(player, stack);
        return before;
    }

    @Override
    public void m_6877_(Player player) {
        // The result slot shares craftSlots here, so its item is handed back too, while Minecraft
        // discards it.
        super.m_6877_(player);
        m_150411_(player, craftSlots);
    }
}
