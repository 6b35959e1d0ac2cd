// Stand-in for net.minecraft.world.entity.player.Inventory: only what Atomix uses.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;

// Slots 0-8 hotbar, 9-35 main, 36-39 armor (feet to head), 40 offhand.
public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;

    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    // selected hotbar slot
    public int f_35977_;
    // player
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    // getSelected: the main-hand stack
    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    // add: puts the stack in (merging first, then free slots), shrinking it; true when all of it went in
    public boolean m_36054_(ItemStack stack) {
        return m_36040_(-1, stack);
    }

    // add into a given slot, or anywhere when slot is -1
    public boolean m_36040_(int slot, ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // A given slot takes the whole stack only when it is empty, with no stack-size cap; the
        // real add fills that slot up to the stack limit instead.
        if (slot >= 0) {
            if (!f_35974_.get(slot).m_41619_()) {
                return false;
            }
            f_35974_.set(slot, stack.m_41777_());
            stack.m_41764_(0);
            return true;
        }
        int before;
        do {
            before = stack.m_41613_();
            int target = m_36050_(stack);
            if (target == -1) {
                target = m_36062_();
            }
            if (target == -1) {
                break;
            }
            addToSlot(target, stack);
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        // True only when the whole stack went in; the real add returns true once any part went in,
        // and for a creative (instabuild) player it empties a stack that found no room and returns
        // true.
        return stack.m_41619_();
    }

    private void addToSlot(int slot, ItemStack stack) {
        ItemStack present = m_8020_(slot);
        if (present.m_41619_()) {
            int moved = Math.min(stack.m_41613_(), Math.min(stack.m_41741_(), m_6893_()));
            m_6836_(slot, stack.m_255036_(moved));
            stack.m_41774_(moved);
            return;
        }
        int room = Math.min(present.m_41741_(), m_6893_()) - present.m_41613_();
        int moved = Math.min(room, stack.m_41613_());
        present.m_41769_(moved);
        stack.m_41774_(moved);
    }

    // getSlotWithRemainingSpace: selected slot, offhand, then 0-35
    public int m_36050_(ItemStack stack) {
        if (hasRemainingSpaceForItem(m_8020_(f_35977_), stack)) {
            return f_35977_;
        }
        if (hasRemainingSpaceForItem(m_8020_(SLOT_OFFHAND), stack)) {
            return SLOT_OFFHAND;
        }
        for (int i = 0; i < f_35974_.size(); i++) {
            if (hasRemainingSpaceForItem(f_35974_.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack present, ItemStack stack) {
        return !present.m_41619_() && ItemStack.m_150942_(present, stack) && present.m_41753_()
                && present.m_41613_() < Math.min(present.m_41741_(), m_6893_());
    }

    // getFreeSlot
    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    // placeItemBackInInventory: what does not fit is dropped by the player
    public void m_150079_(ItemStack stack) {
        // Unlike the real method, this sends no slot update to a server player's client for the
        // slots it fills.
        if (!m_36054_(stack) && !stack.m_41619_()) {
            Containers.dropAtPlayer(f_35978_, stack);
        }
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (ItemStack stack : compartment) {
                if (!stack.m_41619_()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) {
                // A negative slot gives the empty stack here, where the real inventory fails with
                // an index error.
                return slot >= 0 ? compartment.get(slot) : ItemStack.f_41583_;
            }
            slot -= compartment.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) {
                return net.minecraft.world.ContainerHelper.m_18969_(compartment, slot, amount);
            }
            slot -= compartment.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) {
                return net.minecraft.world.ContainerHelper.m_18966_(compartment, slot);
            }
            slot -= compartment.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) {
                compartment.set(slot, stack);
                return;
            }
            slot -= compartment.size();
        }
    }

    /**
     * Empty here; the real inventory counts each change.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        // Checks identity only; the real inventory instead requires the player not to be removed
        // and to be within 8 blocks of the owner.
        return player == f_35978_;
    }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> compartment : compartments) {
            for (int i = 0; i < compartment.size(); i++) {
                compartment.set(i, ItemStack.f_41583_);
            }
        }
    }

    // countItem
    public int m_18947_(net.minecraft.world.item.Item item) {
        int total = 0;
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }
}
