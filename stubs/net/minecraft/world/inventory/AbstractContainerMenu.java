// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu: only what Atomix uses.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    // slots
    public final List<Slot> f_38839_ = new ArrayList<>();
    // containerId
    public final int f_38840_;
    @Nullable
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    // getType
    public MenuType<?> m_6772_() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    // addSlot
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    // addDataSlots
    protected void m_38884_(ContainerData data) {
        dataSlots.add(data);
    }

    // getCarried
    public ItemStack m_142621_() {
        return carried;
    }

    // setCarried
    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    // quickMoveStack
    public abstract ItemStack m_7648_(Player player, int index);

    // stillValid
    public abstract boolean m_6875_(Player player);

    // clickMenuButton
    public boolean m_6366_(Player player, int id) {
        return false;
    }

    // removed: the carried stack goes back to the player
    public void m_6877_(Player player) {
        // Minecraft does this only for a server player and drops the carried stack when that
        // player is dead or disconnected; this stub always passes it to the inventory's add.
        if (!carried.m_41619_()) {
            player.m_150109_().m_150079_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    // clearContainer: hands the container's items to the player
    protected void m_150411_(Player player, Container container) {
        // Minecraft likewise drops each item when the player is dead or disconnected; here every
        // non-empty stack always goes to the inventory's add.
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            if (!stack.m_41619_()) {
                player.m_150109_().m_150079_(stack);
            }
        }
    }

    // stillValid: the block is still there and the player within 8 blocks of it
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && distanceToCenterSqr(player, pos) <= 64.0, true);
    }

    private static double distanceToCenterSqr(Player player, BlockPos pos) {
        var at = player.m_20182_();
        double dx = pos.m_123341_() + 0.5 - at.f_82479_;
        double dy = pos.m_123342_() + 0.5 - at.f_82480_;
        double dz = pos.m_123343_() + 0.5 - at.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * moveItemStackTo: moves the stack into slots [start, end), from the end when reverse.
     * First tops up matching stacks, then fills the first empty slot that accepts it.
     * The stack shrinks by what moved; true when anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            int i = reverse ? end - 1 : start;
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack present = slot.m_7993_();
                if (!present.m_41619_() && ItemStack.m_150942_(stack, present)) {
                    // As in 1.20.1 (Forge): the slot's plain getMaxStackSize caps a shift-click.
                    int max = Math.min(slot.m_6641_(), stack.m_41741_());
                    int total = present.m_41613_() + stack.m_41613_();
                    if (total <= max) {
                        stack.m_41764_(0);
                        present.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (present.m_41613_() < max) {
                        stack.m_41774_(max - present.m_41613_());
                        present.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            int i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int max = slot.m_6641_();
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    /**
     * clicked: a player's click on slotId. PICKUP takes, places, merges or swaps with the carried
     * stack (button 0 whole stack, 1 half / one); clicking outside (-999) drops the carried stack.
     * QUICK_MOVE runs quickMoveStack until it stops moving that item.
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Any button runs QUICK_MOVE here, while Minecraft accepts only buttons 0 and 1.
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0) {
                return;
            }
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) {
                return;
            }
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
            return;
        }
        // Only PICKUP and QUICK_MOVE do anything here; Minecraft also handles SWAP, CLONE, THROW,
        // QUICK_CRAFT and PICKUP_ALL.
        if (clickType != ClickType.PICKUP || (button != 0 && button != 1)) {
            return;
        }
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.m_41619_()) {
                ItemStack dropped = button == 0 ? carried : carried.m_41620_(1);
                if (button == 0) {
                    carried = ItemStack.f_41583_;
                }
                Containers.dropAtPlayer(player, dropped);
            }
            return;
        }
        if (slotId < 0) {
            return;
        }
        Slot slot = f_38839_.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) {
                int amount = button == 0 ? carried.m_41613_() : 1;
                carried = slot.m_150656_(carried, amount);
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                carried = slot.m_150647_(amount, Integer.MAX_VALUE, player);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    int amount = button == 0 ? carried.m_41613_() : 1;
                    carried = slot.m_150656_(carried, amount);
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    slot.m_5852_(carried);
                    carried = inSlot;
                }
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                int room = carried.m_41741_() - carried.m_41613_();
                ItemStack taken = slot.m_150647_(inSlot.m_41613_(), room, player);
                carried.m_41769_(taken.m_41613_());
            }
        }
        slot.m_6654_();
    }

    // setData: a data value sent by the server
    public void m_7511_(int id, int value) {
        // An id past all the data values is silently ignored here, while Minecraft indexes its
        // data slot list directly and throws.
        int index = id;
        for (ContainerData data : dataSlots) {
            if (index < data.m_6499_()) {
                data.m_8050_(index, value);
                return;
            }
            index -= data.m_6499_();
        }
    }

    /** The data values of this menu, in the order they were added. */
    public int[] dataValues() {
        List<Integer> values = new ArrayList<>();
        for (ContainerData data : dataSlots) {
            for (int i = 0; i < data.m_6499_(); i++) {
                values.add(data.m_6413_(i));
            }
        }
        return values.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * What the server sends a client menu each tick: the data values and the slots whose
     * contents differ, as copies.
     */
    public void syncTo(AbstractContainerMenu clientMenu) {
        // Not a Minecraft method: there the server sends changed slots, the carried stack and data
        // as packets, while here they are written straight into the client menu and the carried
        // stack is always copied.
        int[] values = dataValues();
        for (int i = 0; i < values.length; i++) {
            clientMenu.m_7511_(i, values[i]);
        }
        int slots = Math.min(f_38839_.size(), clientMenu.f_38839_.size());
        for (int i = 0; i < slots; i++) {
            ItemStack server = f_38839_.get(i).m_7993_();
            Slot client = clientMenu.f_38839_.get(i);
            if (!ItemStack.m_41728_(server, client.m_7993_())) {
                client.m_5852_(server.m_41777_());
            }
        }
        clientMenu.carried = carried.m_41777_();
    }
}
