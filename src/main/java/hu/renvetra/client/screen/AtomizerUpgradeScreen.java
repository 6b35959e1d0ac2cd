/*
 * Draws the screen for AtomizerUpgradeMenu by stretching several textures into rectangles fetched
 * from GuiLayoutStore under the "atomizer_upgrade" id, one per DEBUG_ELEMENTS entry. The same list
 * goes to GuiLayoutDebugHelper for its overlay and key handling. Every placement is an offset
 * added to f_97735_ and f_97736_. A single back button sends AtomizerUpgradeMenu.BUTTON_BACK
 * through f_96541_.f_91072_. The three upgrade slots show a hint tooltip while hovered, drawn
 * after the rest of the frame.
 */
package hu.renvetra.client.screen;

import hu.renvetra.client.screen.layout.GuiLayoutDebugElement;
import hu.renvetra.client.screen.layout.GuiLayoutDebugHelper;
import hu.renvetra.client.screen.layout.GuiLayoutRect;
import hu.renvetra.client.screen.layout.GuiLayoutStore;
import hu.renvetra.menu.AtomizerUpgradeMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class AtomizerUpgradeScreen extends AbstractContainerScreen<AtomizerUpgradeMenu> {
    private static final String SCREEN_ID = "atomizer_upgrade";
    /**
     * The background image is drawn whole as a 280 by 280 region and squeezed into the background
     * rect; with the default 181 by 166 rect that is a scale of about 0.646 across and 0.593 down.
     */
    private static final ResourceLocation BACKGROUND = new ResourceLocation("atomix", "textures/gui/atomizer_upgrade_gui.png");
    private static final int BACKGROUND_TEXTURE_WIDTH = 280;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 280;
    private static final ResourceLocation SLOT = new ResourceLocation("atomix", "textures/gui/framekit/slot.png");
    private static final ResourceLocation HOTBAR = new ResourceLocation("atomix", "textures/gui/framekit/hotbar.png");
    private static final ResourceLocation INVENTORY = new ResourceLocation("atomix", "textures/gui/framekit/inventory.png");
    private static final int INVENTORY_TEXTURE_WIDTH = 735;
    private static final int INVENTORY_TEXTURE_HEIGHT = 264;
    /**
     * Only the inner 721 by 258 region starting at 8,6 is stretched into the inventory rect. It
     * ends at 729 across, inside the 735-wide texture, and at 264 down, exactly the texture's
     * height.
     */
    private static final int INVENTORY_TEXTURE_U = 8;
    private static final int INVENTORY_TEXTURE_V = 6;
    private static final int INVENTORY_TEXTURE_CONTENT_WIDTH = 721;
    private static final int INVENTORY_TEXTURE_CONTENT_HEIGHT = 258;
    /**
     * Entries are read below by fixed index: 0 background, 1 inventory, 2 hotbar, 3 to 5 the
     * slots, 6 the back button. Inserting or reordering entries silently swaps which rect each
     * part is drawn with. Rects are relative to the screen origin, so the background's y of -5
     * starts it five pixels above it.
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

    /**
     * Set in m_7856_ and kept so the tooltip can be attached to the instance that m_142416_
     * returned.
     */
    private Button backButton;

    public AtomizerUpgradeScreen(AtomizerUpgradeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // 181 and 166 equal the size of the default background rect in DEBUG_ELEMENTS.
        this.f_97726_ = 181;
        this.f_97727_ = 166;
        this.f_97728_ = 10;
        this.f_97729_ = 10;
        this.f_97730_ = 8;
        this.f_97731_ = 63;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The back button's rect is read only when m_7856_ runs, unlike the textures, which
        // re-read the store every frame. A layout change therefore moves the button only the next
        // time this method runs.
        GuiLayoutRect backButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(6));
        this.backButton = this.m_142416_(new AtomizerScreen.DarkButton(
                this.f_97735_ + backButtonRect.x(),
                this.f_97736_ + backButtonRect.y(),
                backButtonRect.width(),
                backButtonRect.height(),
                Component.m_237113_("BACK"),
                button -> {
                    // With either link null the click is dropped. Otherwise the menu's f_38840_ is
                    // sent together with BUTTON_BACK, leaving the menu side to act on it.
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, AtomizerUpgradeMenu.BUTTON_BACK);
                    }
                }));
        this.backButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Back to Atomizer")));
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // All rects are fetched again on every frame, so changes held in GuiLayoutStore show up at
        // once without reopening the screen.
        GuiLayoutRect backgroundRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(0));
        GuiLayoutRect inventoryRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(1));
        GuiLayoutRect hotbarRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(2));
        GuiLayoutRect slotLeftRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect slotMidRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect slotRightRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));

        // Draw order is background, inventory, hotbar, then slots, so each later part is painted
        // over the earlier ones where they overlap.
        renderScaledRegion(guiGraphics, BACKGROUND,
                this.f_97735_ + backgroundRect.x(), this.f_97736_ + backgroundRect.y(),
                backgroundRect.width(), backgroundRect.height(),
                0, 0, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT);
        renderScaledRegion(guiGraphics, INVENTORY,
                this.f_97735_ + inventoryRect.x(), this.f_97736_ + inventoryRect.y(),
                inventoryRect.width(), inventoryRect.height(),
                INVENTORY_TEXTURE_U, INVENTORY_TEXTURE_V,
                INVENTORY_TEXTURE_CONTENT_WIDTH, INVENTORY_TEXTURE_CONTENT_HEIGHT,
                INVENTORY_TEXTURE_WIDTH, INVENTORY_TEXTURE_HEIGHT);

        // This does what renderScaledRegion does, for the whole 605 by 120 hotbar image. The
        // default 178 by 34 rect gives scales of about 0.294 and 0.283. The push and pop keep this
        // transform from leaking into the slot draws.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(this.f_97735_ + hotbarRect.x(), this.f_97736_ + hotbarRect.y(), 0.0F);
        guiGraphics.m_280168_().m_85841_(hotbarRect.width() / 605.0F, hotbarRect.height() / 120.0F, 1.0F);
        guiGraphics.m_280163_(HOTBAR, 0, 0, 0.0F, 0.0F, 605, 120, 605, 120);
        guiGraphics.m_280168_().m_85849_();

        // The 23 by 23 slot image is drawn whole; the default slot rects are also 23 by 23, so the
        // scale stays 1 unless the layout changes.
        renderScaledRegion(guiGraphics, SLOT,
                this.f_97735_ + slotLeftRect.x(), this.f_97736_ + slotLeftRect.y(),
                slotLeftRect.width(), slotLeftRect.height(),
                0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT,
                this.f_97735_ + slotMidRect.x(), this.f_97736_ + slotMidRect.y(),
                slotMidRect.width(), slotMidRect.height(),
                0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT,
                this.f_97735_ + slotRightRect.x(), this.f_97736_ + slotRightRect.y(),
                slotRightRect.width(), slotRightRect.height(),
                0, 0, 23, 23, 23, 23);
    }

    /**
     * Maps the u,v region of uWidth by vHeight texels onto targetWidth by targetHeight pixels. It
     * translates to x,y, scales by target over source on each axis, and blits the source size at
     * 0,0. For example, the default inventory rect 171 by 64 from the 721 by 258 region scales by
     * about 0.237 and 0.248.
     */
    private void renderScaledRegion(GuiGraphics guiGraphics,
                                    ResourceLocation texture,
                                    int x,
                                    int y,
                                    int targetWidth,
                                    int targetHeight,
                                    int u,
                                    int v,
                                    int uWidth,
                                    int vHeight,
                                    int textureWidth,
                                    int textureHeight) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        // The float casts are needed: integer division would give 0 whenever the target is smaller
        // than the source, collapsing the drawing.
        guiGraphics.m_280168_().m_85841_(
                targetWidth / (float) uWidth,
                targetHeight / (float) vHeight,
                1.0F);
        guiGraphics.m_280163_(texture, 0, 0, u, v, uWidth, vHeight, textureWidth, textureHeight);
        // Each push must be matched by this pop, or the translation and scale would pile up onto
        // every later draw in the frame.
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs first and super second, so the layout overlay is painted above the
        // screen. The slot hints follow, and m_280072_ runs last.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        GuiLayoutDebugHelper.renderOverlay(guiGraphics, this.f_96547_, SCREEN_ID, DEBUG_ELEMENTS, this.f_97735_, this.f_97736_);

        // The rects are fetched again for the hover tests. The else-if chain shows at most one
        // hint per frame, and if slot rects overlap, left beats mid beats right. A hint appears
        // only while f_97734_ is null or its m_6657_ returns false.
        GuiLayoutRect slotLeftRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect slotMidRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect slotRightRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));

        // Hint which upgrade belongs in a slot while it is empty
        if ((this.f_97734_ == null || !this.f_97734_.m_6657_()) && m_6774_(slotLeftRect.x(), slotLeftRect.y(), slotLeftRect.width(), slotLeftRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.collector_upgrade"), mouseX, mouseY);
        } else if ((this.f_97734_ == null || !this.f_97734_.m_6657_()) && m_6774_(slotMidRect.x(), slotMidRect.y(), slotMidRect.width(), slotMidRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.speed_upgrade"), mouseX, mouseY);
        } else if ((this.f_97734_ == null || !this.f_97734_.m_6657_()) && m_6774_(slotRightRect.x(), slotRightRect.y(), slotRightRect.width(), slotRightRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.luck_upgrade"), mouseX, mouseY);
        }

        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The debug helper sees every key first; when it reports the key as handled, super never
        // receives it.
        if (GuiLayoutDebugHelper.handleKeyPressed(this, SCREEN_ID, DEBUG_ELEMENTS, keyCode)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
