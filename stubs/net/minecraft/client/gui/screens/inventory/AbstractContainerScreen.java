// Stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: only what Atomix uses.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

// The screen of a menu: a centred image with the menu's slots, their items and tooltips; slot
// clicks go to the server through the game mode.
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    private static final int SLOT_SIZE = 16;

    // imageWidth, imageHeight
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    // titleLabelX, titleLabelY, inventoryLabelX, inventoryLabelY
    protected int f_97728_;
    protected int f_97729_;
    protected int f_97730_;
    protected int f_97731_;
    // menu
    protected final T f_97732_;
    // playerInventoryTitle
    protected final Component f_169604_;
    // hoveredSlot
    @Nullable
    protected Slot f_97734_;
    // leftPos, topPos
    protected int f_97735_;
    protected int f_97736_;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }

    // init: the image is centred on the screen
    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void tick() {
        super.tick();
        m_181908_();
    }

    // containerTick
    protected void m_181908_() {
    }

    // render: the background, the widgets, then (relative to the image) the slots' items with the
    // hovered slot marked, the labels, and the carried stack at the mouse.
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            if (!slot.m_6659_()) {
                continue;
            }
            ItemStack stack = slot.m_7993_();
            if (!stack.m_41619_()) {
                guiGraphics.m_280480_(stack, slot.f_40220_, slot.f_40221_);
            }
            if (m_6774_(slot.f_40220_, slot.f_40221_, SLOT_SIZE, SLOT_SIZE, mouseX, mouseY)) {
                f_97734_ = slot;
                guiGraphics.m_280509_(slot.f_40220_, slot.f_40221_, slot.f_40220_ + SLOT_SIZE,
                        slot.f_40221_ + SLOT_SIZE, 0x80FFFFFF);
            }
        }
        m_280003_(guiGraphics, mouseX, mouseY);
        ItemStack carried = f_97732_.m_142621_();
        if (!carried.m_41619_()) {
            guiGraphics.m_280480_(carried, mouseX - f_97735_ - 8, mouseY - f_97736_ - 8);
        }
        guiGraphics.m_280168_().m_85849_();
    }

    // renderBg
    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    // renderLabels: the title and the inventory's title, relative to the image
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        guiGraphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    // renderTooltip: the hovered slot's item, when nothing is carried
    protected void m_280072_(GuiGraphics guiGraphics, int x, int y) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_()) {
            guiGraphics.m_280666_(f_96547_, getTooltipFromItem(f_96541_, f_97734_.m_7993_()), x, y);
        }
    }

    // isHovering(x, y, width, height, mouseX, mouseY): x and y are relative to the image; the edge
    // pixel around the area counts.
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        double relativeX = mouseX - f_97735_;
        double relativeY = mouseY - f_97736_;
        return relativeX >= x - 1 && relativeX < x + width + 1 && relativeY >= y - 1 && relativeY < y + height + 1;
    }

    // keyPressed: ESC or the inventory key closes the screen
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_E) {
            onClose();
            return true;
        }
        return false;
    }

    // A click on a widget presses it; otherwise a click on a slot (shift: quick move) or outside the
    // image (drops the carried stack) goes to the server.
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        Slot slot = null;
        for (Slot candidate : f_97732_.f_38839_) {
            if (candidate.m_6659_() && m_6774_(candidate.f_40220_, candidate.f_40221_, SLOT_SIZE, SLOT_SIZE, mouseX, mouseY)) {
                slot = candidate;
                break;
            }
        }
        boolean outside = mouseX < f_97735_ || mouseY < f_97736_ || mouseX >= f_97735_ + f_97726_
                || mouseY >= f_97736_ + f_97727_;
        int slotId = slot != null ? slot.f_40219_ : outside ? AbstractContainerMenu.SLOT_CLICKED_OUTSIDE : -1;
        if (slotId == -1) {
            return false;
        }
        ClickType type = slot != null && m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        f_96541_.f_91072_.handleInventoryMouseClick(f_97732_.f_38840_, slotId, button, type, f_96541_.f_91074_);
        return true;
    }

    // The player's menu closes (the server is told).
    @Override
    public void onClose() {
        if (f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_6915_();
        }
        super.onClose();
    }
}
