/*
 * Gives a block one item slot and a menu, saves the slot under the "inventory" key, and spills the
 * slot into the world on request. Every content change in the handler runs m_6596_. The menu is
 * built around this entity, and dropContents works only when a level is present and f_46443_ is
 * false.
 */
package hu.renvetra.block.entity;

import hu.renvetra.menu.GeodeBombMenu;
import hu.renvetra.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class GeodeBombBlockEntity extends BlockEntity implements MenuProvider {
  public static final int SLOT = 0;

  private final ItemStackHandler itemHandler = new ItemStackHandler(1) {
    @Override
    protected void onContentsChanged(int slot) {
      m_6596_();
    }
  };

  public GeodeBombBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.GEODE_BOMB.get(), pos, state);
  }

  public ItemStackHandler getItemHandler() {
    return itemHandler;
  }

  public void dropContents() {
    if (f_58857_ == null || f_58857_.f_46443_) {
      return;
    }

    // The live stack is passed without copying, and the handler is not cleared here.
    SimpleContainer container = new SimpleContainer(1);
    container.m_6836_(0, itemHandler.getStackInSlot(SLOT));
    Containers.m_19002_(f_58857_, f_58858_, container);
  }

  @SuppressWarnings("null")
  @Override
  public Component m_5446_() {
    return Component.m_237115_("block.atomix.geode_bomb");
  }

  @SuppressWarnings("null")
  @Nullable
  @Override
  public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
    return new GeodeBombMenu(containerId, inventory, this);
  }

  @SuppressWarnings("null")
  @Override
  protected void m_183515_(CompoundTag tag) {
    super.m_183515_(tag);
    tag.m_128365_("inventory", itemHandler.serializeNBT());
  }

  @Override
  public void m_142466_(CompoundTag tag) {
    super.m_142466_(tag);
    // A missing key leaves the slot as it was, empty for a fresh entity.
    if (tag.m_128441_("inventory")) {
      itemHandler.deserializeNBT(tag.m_128469_("inventory"));
    }
  }
}
