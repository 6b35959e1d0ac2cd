/*
 * Draws a fixed-size container screen with a textured background, the player inventory and hotbar
 * art, three slot frames and a back button, and sends a back request to the menu when that button
 * is pressed. Every position and size comes from GuiLayoutStore, keyed by SCREEN_ID and an entry
 * of DEBUG_ELEMENTS, and is added to the f_97735_/f_97736_ offsets. The same lookups run in button
 * setup, background drawing and tooltip hit-testing, so a changed rect moves drawing and hover
 * areas together. Key presses and the overlay are routed through GuiLayoutDebugHelper with the
 * same list.
 */
package hu.renvetra.client.screen;

import hu.renvetra.client.screen.layout.GuiLayoutDebugElement;
import hu.renvetra.client.screen.layout.GuiLayoutDebugHelper;
import hu.renvetra.client.screen.layout.GuiLayoutRect;
import hu.renvetra.client.screen.layout.GuiLayoutStore;
import hu.renvetra.menu.CoreChargerUpgradeMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class CoreChargerUpgradeScreen extends AbstractContainerScreen<CoreChargerUpgradeMenu> {
    private static final String SCREEN_ID = "core_charger_upgrade";
    /**
     * The background is sampled whole (280x280) and squeezed into the background rect, 181x166 by
     * default, giving factors of about 0.646 and 0.593.
     */
    private static final ResourceLocation BACKGROUND = new ResourceLocation("atomix", "textures/gui/core_charger_gui.png");
    private static final int BACKGROUND_TEXTURE_WIDTH = 280;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 280;

    private static final ResourceLocation SLOT = new ResourceLocation("atomix", "textures/gui/framekit/slot.png");
    private static final ResourceLocation HOTBAR = new ResourceLocation("atomix", "textures/gui/framekit/hotbar.png");
    private static final ResourceLocation INVENTORY = new ResourceLocation("atomix", "textures/gui/framekit/inventory.png");
    private static final int INVENTORY_TEXTURE_WIDTH = 735;
    private static final int INVENTORY_TEXTURE_HEIGHT = 264;
    /**
     * U/V and the content size cut the 721x258 drawable area out of the larger 735x264 texture,
     * skipping its outer border.
     */
    private static final int INVENTORY_TEXTURE_U = 8;
    private static final int INVENTORY_TEXTURE_V = 6;
    private static final int INVENTORY_TEXTURE_CONTENT_WIDTH = 721;
    private static final int INVENTORY_TEXTURE_CONTENT_HEIGHT = 258;

    /**
     * Code elsewhere in this class reads entries by index (0 background through 6 back button), so
     * reordering or inserting entries changes which rect each lookup gets. The rects here are the
     * defaults handed to GuiLayoutStore and the overlay.
     */
    private static final List<GuiLayoutDebugElement> DEBUG_ELEMENTS = List.of(
            new GuiLayoutDebugElement("background", "Background", new GuiLayoutRect(0, -5, 181, 166)),
            new GuiLayoutDebugElement("inventory", "Inventory", new GuiLayoutRect(5, 73, 171, 64)),
            new GuiLayoutDebugElement("hotbar", "Hotbar", new GuiLayoutRect(1, 129, 178, 34)),
            new GuiLayoutDebugElement("slot_left", "Left Slot", new GuiLayoutRect(41, 29, 23, 23)),
            new GuiLayoutDebugElement("slot_mid", "Mid Slot", new GuiLayoutRect(79, 29, 23, 23)),
            new GuiLayoutDebugElement("slot_right", "Right Slot", new GuiLayoutRect(117, 29, 23, 23)),
            new GuiLayoutDebugElement("button_back", "Back Button", new GuiLayoutRect(132, 8, 38, 14))
    );

    private Button backButton;

    public CoreChargerUpgradeScreen(CoreChargerUpgradeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Matches the default background rect size of 181x166.
        this.f_97726_ = 181;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The back button's place is fixed when it is created, so a later change to its rect only
        // shows once this method runs again.
        GuiLayoutRect backButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(6));
        this.backButton = this.m_142416_(new AtomizerScreen.DarkButton(
                this.f_97735_ + backButtonRect.x(), this.f_97736_ + backButtonRect.y(), backButtonRect.width(), backButtonRect.height(),
                Component.m_237113_("BACK"),
                button -> {
                    // Both fields are checked first, so a press does nothing if either is null.
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        // The menu's f_38840_ and BUTTON_BACK are passed on, leaving the menu to
                        // act on the back request.
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, CoreChargerUpgradeMenu.BUTTON_BACK);
                    }
                }
        ));
        this.backButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Back to Core Charger")));
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Rects are read fresh from the store on every call rather than cached in fields.
        GuiLayoutRect backgroundRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(0));
        GuiLayoutRect inventoryRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(1));
        GuiLayoutRect hotbarRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(2));
        GuiLayoutRect leftSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect midSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect rightSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));

        // renderScaledRegion is given the whole texture as the region, so the full image is scaled
        // into the rect.
        renderScaledRegion(guiGraphics, BACKGROUND, this.f_97735_ + backgroundRect.x(), this.f_97736_ + backgroundRect.y(),
                backgroundRect.width(), backgroundRect.height(), 0, 0, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT,
                BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT);

        renderScaledRegion(guiGraphics, INVENTORY, this.f_97735_ + inventoryRect.x(), this.f_97736_ + inventoryRect.y(),
                inventoryRect.width(), inventoryRect.height(), INVENTORY_TEXTURE_U, INVENTORY_TEXTURE_V,
                INVENTORY_TEXTURE_CONTENT_WIDTH, INVENTORY_TEXTURE_CONTENT_HEIGHT, INVENTORY_TEXTURE_WIDTH, INVENTORY_TEXTURE_HEIGHT);

        // The hotbar is drawn inline with the same sequence as renderScaledRegion, using its
        // 605x120 texture size directly; the default 178x34 rect gives factors of about 0.294 and
        // 0.283.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(this.f_97735_ + hotbarRect.x(), this.f_97736_ + hotbarRect.y(), 0.0F);
        guiGraphics.m_280168_().m_85841_(hotbarRect.width() / 605.0F, hotbarRect.height() / 120.0F, 1.0F);
        guiGraphics.m_280163_(HOTBAR, 0, 0, 0.0F, 0.0F, 605, 120, 605, 120);
        guiGraphics.m_280168_().m_85849_();

        // Slot art is 23x23 and the default rects are also 23x23, so the scale factor is exactly
        // 1.0 unless the layout is changed.
        renderScaledRegion(guiGraphics, SLOT, this.f_97735_ + leftSlotRect.x(), this.f_97736_ + leftSlotRect.y(),
                leftSlotRect.width(), leftSlotRect.height(), 0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT, this.f_97735_ + midSlotRect.x(), this.f_97736_ + midSlotRect.y(),
                midSlotRect.width(), midSlotRect.height(), 0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT, this.f_97735_ + rightSlotRect.x(), this.f_97736_ + rightSlotRect.y(),
                rightSlotRect.width(), rightSlotRect.height(), 0, 0, 23, 23, 23, 23);

        // The +3 offset places the item inside the slot frame; with a 23-pixel frame and a
        // 16-pixel item this leaves 3 pixels on the left/top and 4 on the right/bottom.
        guiGraphics.m_280480_(new ItemStack(Items.f_42127_), this.f_97735_ + midSlotRect.x() + 3, this.f_97736_ + midSlotRect.y() + 3);
        guiGraphics.m_280480_(new ItemStack(Items.f_42127_), this.f_97735_ + rightSlotRect.x() + 3, this.f_97736_ + rightSlotRect.y() + 3);
    }

    /**
     * Draws a region of regionWidth x regionHeight from the texture at (u, v), stretched to width
     * x height at (x, y); the push at the start and pop at the end keep the translation and scale
     * from leaking into later drawing.
     */
    private void renderScaledRegion(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height,
                                    int u, int v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        // Float division avoids integer truncation; with the inventory defaults this gives 171/721
        // ≈ 0.237 and 64/258 ≈ 0.248.
        guiGraphics.m_280168_().m_85841_(width / (float) regionWidth, height / (float) regionHeight, 1.0F);
        guiGraphics.m_280163_(texture, 0, 0, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * The empty body means nothing from the superclass implementation is drawn at this stage.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: the super call draws on top of m_280273_, and the layout overlay is drawn
        // after both so it stays visible over the screen.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        GuiLayoutDebugHelper.renderOverlay(guiGraphics, this.f_96547_, SCREEN_ID, DEBUG_ELEMENTS, this.f_97735_, this.f_97736_);

        GuiLayoutRect leftSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect midSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect rightSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));

        // Only one tooltip is shown per frame because of the else-if chain; the left slot wins if
        // rects overlap. No tooltip is shown when f_97734_ is non-null and m_6657_() is true. Raw
        // rect coordinates are passed here, while drawing adds the f_97735_/f_97736_ offsets
        // itself.
        if ((this.f_97734_ == null || !this.f_97734_.m_6657_()) && this.m_6774_(leftSlotRect.x(), leftSlotRect.y(), leftSlotRect.width(),
                leftSlotRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.collector_upgrade"), mouseX, mouseY);
        } else if ((this.f_97734_ == null || !this.f_97734_.m_6657_()) && this.m_6774_(midSlotRect.x(), midSlotRect.y(),
                midSlotRect.width(), midSlotRect.height(), mouseX, mouseY)) {
            // The mid and right slots share the same locked tooltip text.
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.locked"), mouseX, mouseY);
        } else if ((this.f_97734_ == null || !this.f_97734_.m_6657_()) && this.m_6774_(rightSlotRect.x(), rightSlotRect.y(),
                rightSlotRect.width(), rightSlotRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.locked"), mouseX, mouseY);
        }

        // Runs after the slot tooltips, so both may draw in the same frame.
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The debug helper gets first chance at each key; when it reports the key as handled, the
        // superclass never sees it.
        if (GuiLayoutDebugHelper.handleKeyPressed(this, SCREEN_ID, DEBUG_ELEMENTS, keyCode)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
