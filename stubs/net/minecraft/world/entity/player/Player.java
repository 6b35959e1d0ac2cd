// Stand-in for net.minecraft.world.entity.player.Player: only what Atomix uses.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// A player: inventory, abilities (creative), the open menu and the messages it was sent.
public abstract class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    // inventory
    public final Inventory f_36093_;
    // inventoryMenu: the player's own menu, open whenever no other menu is.
    public final InventoryMenu f_36095_;
    // containerMenu: the menu open now.
    public AbstractContainerMenu f_36096_;

    // Chat messages (system messages and displayClientMessage without action bar) in order.
    public final List<Component> receivedMessages = new ArrayList<>();
    // Messages shown on the action bar, in order.
    public final List<Component> actionBarMessages = new ArrayList<>();

    protected Player(Level level, UUID uuid, String name) {
        super(level, uuid, 0.6F, 1.8F);
        this.name = name;
        this.f_36093_ = new Inventory(this);
        this.f_36095_ = new InventoryMenu(f_36093_, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    public String getScoreboardName() {
        return name;
    }

    // getInventory
    public Inventory m_150109_() {
        return f_36093_;
    }

    // getAbilities
    public Abilities m_150110_() {
        return abilities;
    }

    // isCreative
    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    public void setCreative(boolean creative) {
        abilities.f_35937_ = creative;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? f_36093_.m_36056_() : f_36093_.m_8020_(Inventory.SLOT_OFFHAND);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        f_36093_.m_6836_(hand == InteractionHand.MAIN_HAND ? f_36093_.f_35977_ : Inventory.SLOT_OFFHAND, stack);
    }

    // displayClientMessage(message, actionBar)
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) {
            actionBarMessages.add(message);
        } else {
            receivedMessages.add(message);
        }
    }

    // closeContainer: the open menu is told it was removed and the inventory menu is open again.
    public void m_6915_() {
        if (f_36096_ != f_36095_) {
            f_36096_.m_6877_(this);
        }
        f_36096_ = f_36095_;
    }
}
