/*
 * Draws a recipe-editing screen with a fixed layout: flat colored panels, a 3×3 grid of slot
 * images plus one output slot, and four buttons. Each button sends its own DevRecipeEditorMenu id
 * to the container through m_105208_; two ids save a crafting or core-charger recipe and two
 * export one. No layout store is used. Every position in m_7856_ and m_7286_ is a hard-coded
 * offset from f_97735_ and f_97736_.
 */
package hu.renvetra.client.screen;

import hu.renvetra.menu.DevRecipeEditorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class DevRecipeEditorScreen extends AbstractContainerScreen<DevRecipeEditorMenu> {
    private static final ResourceLocation SLOT = new ResourceLocation("atomix", "textures/gui/framekit/slot.png");

    public DevRecipeEditorScreen(DevRecipeEditorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The outer fill in m_7286_ covers exactly this 176×184 area.
        this.f_97726_ = 176;
        this.f_97727_ = 184;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The four buttons form a 2×2 grid of 36×18 cells: columns at x 95 and 134, rows at y 70
        // and 88. The top row saves and the bottom row exports. Each click sends its id only when
        // f_96541_ and its f_91072_ are non-null.
        this.m_142416_(Button.m_253074_(Component.m_237113_("Craft"), button -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, DevRecipeEditorMenu.BUTTON_SAVE_CRAFTING);
            }
        }).m_252987_(this.f_97735_ + 95, this.f_97736_ + 70, 36, 18).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Core"), button -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, DevRecipeEditorMenu.BUTTON_SAVE_CORE_CHARGER);
            }
        }).m_252987_(this.f_97735_ + 134, this.f_97736_ + 70, 36, 18).m_253136_());

        // The two export buttons are held in locals only so a tooltip can be attached to each.
        Button exportCraftButton =
                this.m_142416_(Button.m_253074_(Component.m_237113_("Ex C"), button -> {
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, DevRecipeEditorMenu.BUTTON_EXPORT_CRAFTING);
                    }
                }).m_252987_(this.f_97735_ + 95, this.f_97736_ + 88, 36, 18).m_253136_());
        exportCraftButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Export crafting recipe to mod resources")));

        Button exportCoreButton =
                this.m_142416_(Button.m_253074_(Component.m_237113_("Ex Core"), button -> {
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, DevRecipeEditorMenu.BUTTON_EXPORT_CORE_CHARGER);
                    }
                }).m_252987_(this.f_97735_ + 134, this.f_97736_ + 88, 36, 18).m_253136_());
        exportCoreButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Export Core Charger recipe to mod resources")));
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // The full-area fill comes first, then two inner panels spanning x 6 to 170 and y 16 to 86
        // and 92 to 178. Slots are painted afterwards so they sit over the panels.
        guiGraphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xDD111820);
        guiGraphics.m_280509_(this.f_97735_ + 6, this.f_97736_ + 16, this.f_97735_ + 170, this.f_97736_ + 86, 0xAA222A31);
        guiGraphics.m_280509_(this.f_97735_ + 6, this.f_97736_ + 92, this.f_97735_ + 170, this.f_97736_ + 178, 0xAA222A31);

        // Slot positions are 42 + column*18 and 21 + row*18; for example, row 2, column 2 lands at
        // (78, 57). The slot image is 23 pixels wide with 18-pixel spacing, so neighboring images
        // overlap by 5 pixels.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                this.renderSlot(guiGraphics, this.f_97735_ + 42 + column * 18, this.f_97736_ + 21 + row * 18);
            }
        }

        // The output slot sits at (122, 39), to the right of the grid's last column, which ends at
        // 78 + 23 = 101. The "=>" text sits between them at (98, 45).
        this.renderSlot(guiGraphics, this.f_97735_ + 122, this.f_97736_ + 39);
        guiGraphics.m_280056_(this.f_96547_, "=>", this.f_97735_ + 98, this.f_97736_ + 45, 0xFFE6EDF5, false);
    }

    /**
     * Draws the whole 23×23 slot texture at its own size, without scaling.
     */
    private void renderSlot(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280163_(SLOT, x, y, 0.0F, 0.0F, 23, 23, 23, 23);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Unlike m_7286_, these coordinates add no f_97735_ or f_97736_. The title f_96539_ is
        // drawn at (8, 6) and "Inventory" at (8, 88).
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, 0xFFE6EDF5, false);
        guiGraphics.m_280056_(this.f_96547_, "Inventory", 8, 88, 0xFFE6EDF5, false);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // This screen adds no tooltips of its own, just m_280273_, then super, then m_280072_.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
