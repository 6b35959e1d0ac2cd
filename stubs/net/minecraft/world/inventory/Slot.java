// Stand-in for net.minecraft.world.inventory.Slot: only what Atomix uses.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    // index of this slot in its container
    private final int slot;
    // container
    public final Container f_40218_;
    // index of this slot in the menu (set by addSlot)
    public int f_40219_;
    // x, y on the screen
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    // mayPlace
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    // mayPickup
    public boolean m_8010_(Player player) {
        return true;
    }

    // getItem
    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    // hasItem
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    // set
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    // setChanged
    public void m_6654_() {
        f_40218_.m_6596_();
    }

    // getMaxStackSize
    public int m_6641_() {
        return f_40218_.m_6893_();
    }

    // getMaxStackSize(ItemStack)
    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    // remove
    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(slot, amount);
    }

    // onTake
    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    // onQuickCraft(old, new): hook for crafted amounts; nothing to do for plain slots
    public void m_40234_(ItemStack oldStack, ItemStack newStack) {
        int crafted = newStack.m_41613_() - oldStack.m_41613_();
        if (crafted > 0) {
            m_7169_(newStack, crafted);
        }
    }

    // onQuickCraft(stack, amount)
    protected void m_7169_(ItemStack stack, int amount) {
    }

    // isActive
    public boolean m_6659_() {
        return true;
    }

    // safeInsert: moves up to increment items of stack into this slot; returns what is left
    public ItemStack m_150656_(ItemStack stack, int increment) {
        if (stack.m_41619_() || !m_5857_(stack)) {
            return stack;
        }
        ItemStack present = m_7993_();
        int moved = Math.min(Math.min(increment, stack.m_41613_()), m_5866_(stack) - present.m_41613_());
        if (moved <= 0) {
            return stack;
        }
        if (present.m_41619_()) {
            m_5852_(stack.m_41620_(moved));
        } else if (ItemStack.m_150942_(present, stack)) {
            stack.m_41774_(moved);
            present.m_41769_(moved);
            m_5852_(present);
        }
        return stack;
    }

    // safeTake: takes up to count (and at most decrement) items out, as the player
    public ItemStack m_150647_(int count, int decrement, Player player) {
        if (!m_8010_(player)) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = m_6201_(Math.min(count, decrement));
        if (taken.m_41619_()) {
            return ItemStack.f_41583_;
        }
        if (m_7993_().m_41619_()) {
            m_5852_(ItemStack.f_41583_);
        }
        m_142406_(player, taken);
        return taken;
    }
}
