/*
 * Draws a container screen whose background, player inventory, hotbar and three upgrade slots are
 * textures stretched into rectangles fetched from GuiLayoutStore by SCREEN_ID and a DEBUG_ELEMENTS
 * entry. Every rect is relative and gets f_97735_ and f_97736_ added before drawing. m_7856_
 * places a back button that sends CrystalResonatorUpgradeMenu.BUTTON_BACK. m_7286_ paints the
 * textures through renderScaledRegion. m_88315_ draws the GuiLayoutDebugHelper overlay and
 * per-slot tooltips after super's output. m_7933_ lets GuiLayoutDebugHelper take key presses
 * before super does.
 */
package hu.renvetra.client.screen;

import hu.renvetra.client.screen.layout.GuiLayoutDebugElement;
import hu.renvetra.client.screen.layout.GuiLayoutDebugHelper;
import hu.renvetra.client.screen.layout.GuiLayoutRect;
import hu.renvetra.client.screen.layout.GuiLayoutStore;
import hu.renvetra.menu.CrystalResonatorUpgradeMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class CrystalResonatorUpgradeScreen extends AbstractContainerScreen<CrystalResonatorUpgradeMenu> {
    private static final String SCREEN_ID = "crystal_resonator_upgrade";
    /**
     * The whole 280×270 image is used as the source region and squeezed into the background rect.
     */
    private static final ResourceLocation BACKGROUND = new ResourceLocation("atomix", "textures/gui/crystal_resonator_gui.png");
    private static final int BACKGROUND_TEXTURE_WIDTH = 280;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 270;
    private static final ResourceLocation SLOT = new ResourceLocation("atomix", "textures/gui/framekit/slot.png");
    private static final ResourceLocation HOTBAR = new ResourceLocation("atomix", "textures/gui/framekit/hotbar.png");
    private static final ResourceLocation INVENTORY = new ResourceLocation("atomix", "textures/gui/framekit/inventory.png");
    private static final int INVENTORY_TEXTURE_WIDTH = 735;
    private static final int INVENTORY_TEXTURE_HEIGHT = 264;
    /**
     * The inventory image is 735×264, but only the 721×258 area starting at (8, 6) is drawn, so
     * the pixels outside that area never appear.
     */
    private static final int INVENTORY_TEXTURE_U = 8;
    private static final int INVENTORY_TEXTURE_V = 6;
    private static final int INVENTORY_TEXTURE_CONTENT_WIDTH = 721;
    private static final int INVENTORY_TEXTURE_CONTENT_HEIGHT = 258;
    /**
     * Code elsewhere fetches these entries by index: 0 is the background, 1 the inventory, 2 the
     * hotbar, 3 to 5 the left, mid and right slots, and 6 the back button. Inserting or reordering
     * entries shifts every lookup. The background y of -4 places it 4 pixels above the f_97736_
     * origin.
     */
    private static final List<GuiLayoutDebugElement> DEBUG_ELEMENTS = List.of(
            new GuiLayoutDebugElement("background", "Background", new GuiLayoutRect(0, -4, 181, 166)),
            new GuiLayoutDebugElement("inventory", "Inventory", new GuiLayoutRect(5, 73, 171, 64)),
            new GuiLayoutDebugElement("hotbar", "Hotbar", new GuiLayoutRect(1, 129, 178, 34)),
            new GuiLayoutDebugElement("slot_left", "Left Slot", new GuiLayoutRect(41, 29, 23, 23)),
            new GuiLayoutDebugElement("slot_mid", "Mid Slot", new GuiLayoutRect(79, 29, 23, 23)),
            new GuiLayoutDebugElement("slot_right", "Right Slot", new GuiLayoutRect(117, 29, 23, 23)),
            new GuiLayoutDebugElement("button_back", "Back Button", new GuiLayoutRect(132, 8, 38, 14)));

    /**
     * Kept in a field because the tooltip is attached after m_142416_ returns the button.
     */
    private Button backButton;

    public CrystalResonatorUpgradeScreen(CrystalResonatorUpgradeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // 181×166 matches the default size of the background rect.
        this.f_97726_ = 181;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // This rect is read only when m_7856_ runs, not every frame. A layout change to the button
        // shows only after m_7856_ runs again, while the textures in m_7286_ follow changes at
        // once.
        GuiLayoutRect backButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(6));
        this.backButton = this.m_142416_(new AtomizerScreen.DarkButton(
                this.f_97735_ + backButtonRect.x(),
                this.f_97736_ + backButtonRect.y(),
                backButtonRect.width(),
                backButtonRect.height(),
                Component.m_237113_("BACK"),
                button -> {
                // The click sends BUTTON_BACK with the container id f_97732_.f_38840_. If f_96541_
                // or its f_91072_ is null, the click does nothing.
                if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, CrystalResonatorUpgradeMenu.BUTTON_BACK);
                }
                }));
        this.backButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Back to Crystal Resonator")));
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Rects are fetched on every call instead of being cached, so each frame draws with
        // whatever GuiLayoutStore returns at that moment.
        GuiLayoutRect backgroundRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(0));
        GuiLayoutRect inventoryRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(1));
        GuiLayoutRect hotbarRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(2));
        GuiLayoutRect leftSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect midSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect rightSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));

        // With the default rect, the 280×270 texture is scaled by 181/280 ≈ 0.646 horizontally and
        // 166/270 ≈ 0.615 vertically.
        renderScaledRegion(guiGraphics, BACKGROUND,
                this.f_97735_ + backgroundRect.x(), this.f_97736_ + backgroundRect.y(),
                backgroundRect.width(), backgroundRect.height(),
                0, 0, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT,
                BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT);
        // With the default rect, the 721×258 crop is scaled by 171/721 ≈ 0.237 and 64/258 ≈ 0.248.
        renderScaledRegion(guiGraphics, INVENTORY,
                this.f_97735_ + inventoryRect.x(), this.f_97736_ + inventoryRect.y(),
                inventoryRect.width(), inventoryRect.height(),
                INVENTORY_TEXTURE_U, INVENTORY_TEXTURE_V,
                INVENTORY_TEXTURE_CONTENT_WIDTH, INVENTORY_TEXTURE_CONTENT_HEIGHT,
                INVENTORY_TEXTURE_WIDTH, INVENTORY_TEXTURE_HEIGHT);
        // Same steps as renderScaledRegion, written out for the 605×120 hotbar image: the default
        // 178×34 rect gives factors ≈ 0.294 and ≈ 0.283. Dividing the int width by a float literal
        // already yields float division here.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(this.f_97735_ + hotbarRect.x(), this.f_97736_ + hotbarRect.y(), 0.0F);
        guiGraphics.m_280168_().m_85841_(hotbarRect.width() / 605.0F, hotbarRect.height() / 120.0F, 1.0F);
        guiGraphics.m_280163_(HOTBAR, 0, 0, 0.0F, 0.0F, 605, 120, 605, 120);
        guiGraphics.m_280168_().m_85849_();
        // The 23×23 slot texture goes into default 23×23 rects, a factor of 1, so it stretches
        // only if GuiLayoutStore returns a different size.
        renderScaledRegion(guiGraphics, SLOT,
                this.f_97735_ + leftSlotRect.x(), this.f_97736_ + leftSlotRect.y(), leftSlotRect.width(), leftSlotRect.height(),
                0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT,
                this.f_97735_ + midSlotRect.x(), this.f_97736_ + midSlotRect.y(), midSlotRect.width(), midSlotRect.height(),
                0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT,
                this.f_97735_ + rightSlotRect.x(), this.f_97736_ + rightSlotRect.y(), rightSlotRect.width(), rightSlotRect.height(),
                0, 0, 23, 23, 23, 23);
    }

    /**
     * Draws the regionWidth×regionHeight area at (u, v) of a textureWidth×textureHeight image so
     * that it fills width×height at (x, y). The area is drawn at 0,0 after the move to (x, y) and
     * the ratio scaling. For example, width 181 over regionWidth 280 makes the 280 source pixels
     * cover 181.
     */
    private void renderScaledRegion(
            GuiGraphics guiGraphics,
            ResourceLocation texture,
            int x,
            int y,
            int width,
            int height,
            int u,
            int v,
            int regionWidth,
            int regionHeight,
            int textureWidth,
            int textureHeight) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        // The float casts matter: in int arithmetic 181/280 would be 0 and the image would
        // collapse. Every caller passes a nonzero regionWidth and regionHeight.
        guiGraphics.m_280168_().m_85841_((float) width / (float) regionWidth, (float) height / (float) regionHeight, 1.0F);
        guiGraphics.m_280163_(texture, 0, 0, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Empty body, so no text is drawn in this step; slot names come only from the hover tooltips
     * in m_88315_.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: m_280273_ runs first, then super, then the debug overlay, which lands on
        // top of everything drawn so far. Slot tooltips follow, and m_280072_ runs last.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        GuiLayoutDebugHelper.renderOverlay(guiGraphics, this.f_96547_, SCREEN_ID, DEBUG_ELEMENTS, this.f_97735_, this.f_97736_);

        GuiLayoutRect leftSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect midSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect rightSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));
        // The else-if chain shows at most one slot tooltip per frame, checking the left slot first
        // if rects overlap. Each branch also requires f_97734_ to be null or its m_6657_() to be
        // false. Texts are translation keys passed through m_237115_.
        if ((this.f_97734_ == null || !this.f_97734_.m_6657_())
                && this.m_6774_(leftSlotRect.x(), leftSlotRect.y(), leftSlotRect.width(), leftSlotRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.collector_upgrade"), mouseX, mouseY);
        } else if ((this.f_97734_ == null || !this.f_97734_.m_6657_())
                && this.m_6774_(midSlotRect.x(), midSlotRect.y(), midSlotRect.width(), midSlotRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.speed_upgrade"), mouseX, mouseY);
        } else if ((this.f_97734_ == null || !this.f_97734_.m_6657_())
                && this.m_6774_(rightSlotRect.x(), rightSlotRect.y(), rightSlotRect.width(), rightSlotRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.luck_upgrade"), mouseX, mouseY);
        }
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The debug helper sees the key first. When it returns true the key is consumed and super
        // never receives it.
        if (GuiLayoutDebugHelper.handleKeyPressed(this, SCREEN_ID, DEBUG_ELEMENTS, keyCode)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

}
