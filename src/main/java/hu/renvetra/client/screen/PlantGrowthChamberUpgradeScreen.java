/*
 * Draws the plant growth chamber upgrade panel from textures stretched onto rectangles, adds a
 * BACK button, and shows a hint over each of three upgrade slots. Every position comes from
 * GuiLayoutStore under SCREEN_ID, keyed by the entries of DEBUG_ELEMENTS, so layouts tuned and
 * saved with GuiLayoutDebugHelper replace the defaults. The background pass rereads the stored
 * rects on each frame, while the button takes its rect only once in m_7856_. Key presses go to
 * GuiLayoutDebugHelper before the inherited handling, and its overlay is drawn over the screen
 * each frame.
 */
package hu.renvetra.client.screen;

import hu.renvetra.client.screen.layout.GuiLayoutDebugElement;
import hu.renvetra.client.screen.layout.GuiLayoutDebugHelper;
import hu.renvetra.client.screen.layout.GuiLayoutRect;
import hu.renvetra.client.screen.layout.GuiLayoutStore;
import hu.renvetra.menu.PlantGrowthChamberUpgradeMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class PlantGrowthChamberUpgradeScreen extends AbstractContainerScreen<PlantGrowthChamberUpgradeMenu> {

    /**
     * Groups this screen's rects in GuiLayoutStore and in the saved JSON; changing it orphans any
     * layout already saved under the old key.
     */
    private static final String SCREEN_ID = "plant_growth_chamber_upgrade";

    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("atomix", "textures/gui/plant_growth_chamber_gui.png");
    private static final ResourceLocation SLOT =
            new ResourceLocation("atomix", "textures/gui/framekit/slot.png");
    private static final ResourceLocation HOTBAR =
            new ResourceLocation("atomix", "textures/gui/framekit/hotbar.png");
    private static final ResourceLocation INVENTORY =
            new ResourceLocation("atomix", "textures/gui/framekit/inventory.png");
    /**
     * The whole 260 by 260 image is sampled, so the background scale is rect size over 260, for
     * example 181/260 ≈ 0.70 across.
     */
    private static final int BACKGROUND_TEXTURE_WIDTH = 260;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 260;
    /**
     * Only the 721 by 258 block starting at (8, 6) of the 735 by 264 inventory texture is drawn;
     * pixels outside that block are left out.
     */
    private static final int INVENTORY_TEXTURE_WIDTH = 735;
    private static final int INVENTORY_TEXTURE_HEIGHT = 264;
    private static final int INVENTORY_TEXTURE_U = 8;
    private static final int INVENTORY_TEXTURE_V = 6;
    private static final int INVENTORY_TEXTURE_CONTENT_WIDTH = 721;
    private static final int INVENTORY_TEXTURE_CONTENT_HEIGHT = 258;

    /**
     * Default rects relative to f_97735_ and f_97736_. The code reads them by list position (0
     * background up to 6 back button), so reordering the list changes which rect each part uses;
     * the ids are the keys in the saved layout, so renaming one drops its saved position.
     */
    private static final List<GuiLayoutDebugElement> DEBUG_ELEMENTS = List.of(
            new GuiLayoutDebugElement("background", "Background", new GuiLayoutRect(0, -7, 181, 166)),
            new GuiLayoutDebugElement("inventory", "Inventory", new GuiLayoutRect(5, 73, 171, 64)),
            new GuiLayoutDebugElement("hotbar", "Hotbar", new GuiLayoutRect(1, 129, 178, 34)),
            new GuiLayoutDebugElement("slot_left", "Left Slot", new GuiLayoutRect(41, 29, 23, 23)),
            new GuiLayoutDebugElement("slot_mid", "Mid Slot", new GuiLayoutRect(79, 29, 23, 23)),
            new GuiLayoutDebugElement("slot_right", "Right Slot", new GuiLayoutRect(117, 29, 23, 23)),
            new GuiLayoutDebugElement("button_back", "Back Button", new GuiLayoutRect(132, 8, 38, 14))
    );

    private Button backButton;

    public PlantGrowthChamberUpgradeScreen(PlantGrowthChamberUpgradeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 181;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Read only here, so moving the back button with the debug keys moves its outline at once
        // but the button itself only after m_7856_ runs again.
        GuiLayoutRect backButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(6));
        backButton = this.m_142416_(new AtomizerScreen.DarkButton(
                this.f_97735_ + backButtonRect.x(),
                this.f_97736_ + backButtonRect.y(),
                backButtonRect.width(),
                backButtonRect.height(),
                Component.m_237113_("BACK"),
                button -> {
                    // If either f_96541_ or its f_91072_ is null, the click does nothing.
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, PlantGrowthChamberUpgradeMenu.BUTTON_BACK);
                    }
                }
        ));
        backButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Back to Plant Growth Chamber")));
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        GuiLayoutRect backgroundRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(0));
        GuiLayoutRect inventoryRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(1));
        GuiLayoutRect hotbarRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(2));
        GuiLayoutRect leftSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect midSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect rightSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));

        // With the default 181 by 166 rect the background is scaled by about 0.70 by 0.64.
        renderScaledRegion(
                guiGraphics,
                BACKGROUND,
                this.f_97735_ + backgroundRect.x(),
                this.f_97736_ + backgroundRect.y(),
                backgroundRect.width(),
                backgroundRect.height(),
                0,
                0,
                BACKGROUND_TEXTURE_WIDTH,
                BACKGROUND_TEXTURE_HEIGHT,
                BACKGROUND_TEXTURE_WIDTH,
                BACKGROUND_TEXTURE_HEIGHT
        );
        // Default scale is 171/721 ≈ 0.24 across and 64/258 ≈ 0.25 down.
        renderScaledRegion(
                guiGraphics,
                INVENTORY,
                this.f_97735_ + inventoryRect.x(),
                this.f_97736_ + inventoryRect.y(),
                inventoryRect.width(),
                inventoryRect.height(),
                INVENTORY_TEXTURE_U,
                INVENTORY_TEXTURE_V,
                INVENTORY_TEXTURE_CONTENT_WIDTH,
                INVENTORY_TEXTURE_CONTENT_HEIGHT,
                INVENTORY_TEXTURE_WIDTH,
                INVENTORY_TEXTURE_HEIGHT
        );

        // Same pattern as renderScaledRegion but with literal 605 by 120 sizes; the default 178 by
        // 34 rect gives about 0.29 by 0.28.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(this.f_97735_ + hotbarRect.x(), this.f_97736_ + hotbarRect.y(), 0);
        guiGraphics.m_280168_().m_85841_(hotbarRect.width() / 605.0F, hotbarRect.height() / 120.0F, 1.0F);
        guiGraphics.m_280163_(HOTBAR, 0, 0, 0, 0, 605, 120, 605, 120);
        guiGraphics.m_280168_().m_85849_();

        // Slot textures are 23 by 23, so the default rects draw them at a scale of exactly 1.
        renderScaledRegion(guiGraphics, SLOT, this.f_97735_ + leftSlotRect.x(), this.f_97736_ + leftSlotRect.y(), leftSlotRect.width(), leftSlotRect.height(), 0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT, this.f_97735_ + midSlotRect.x(), this.f_97736_ + midSlotRect.y(), midSlotRect.width(), midSlotRect.height(), 0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT, this.f_97735_ + rightSlotRect.x(), this.f_97736_ + rightSlotRect.y(), rightSlotRect.width(), rightSlotRect.height(), 0, 0, 23, 23, 23, 23);
    }

    /**
     * Draws the region of regionWidth by regionHeight texels at (u, v) into a width by height box
     * by moving the origin to (x, y), scaling by width/regionWidth and height/regionHeight, then
     * drawing at the origin. The m_85836_ and m_85849_ pair keeps that transform from reaching
     * later draws. The float cast keeps the ratio fractional; integer division would turn 171/721
     * into 0.
     */
    private void renderScaledRegion(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height, int u, int v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0);
        guiGraphics.m_280168_().m_85841_((float) width / regionWidth, (float) height / regionHeight, 1.0F);
        guiGraphics.m_280163_(texture, 0, 0, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * The empty body means the inherited text drawing for this step never runs.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Order sets layering: the debug overlay comes after the inherited rendering so its
        // outlines sit above slots and items, and m_280072_ comes last.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        GuiLayoutDebugHelper.renderOverlay(guiGraphics, this.f_96547_, SCREEN_ID, DEBUG_ELEMENTS, this.f_97735_, this.f_97736_);

        // Reread each frame so hint areas follow debug edits at once. The else-if chain shows at
        // most one hint, and where rects overlap left wins over mid and mid over right.
        GuiLayoutRect leftRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect midRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect rightRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));

        // Slot hints are only shown while the hovered slot is empty
        if ((this.f_97734_ == null || !this.f_97734_.m_6657_()) && this.m_6774_(leftRect.x(), leftRect.y(), leftRect.width(), leftRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.collector_upgrade"), mouseX, mouseY);
        } else if ((this.f_97734_ == null || !this.f_97734_.m_6657_()) && this.m_6774_(midRect.x(), midRect.y(), midRect.width(), midRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.speed_upgrade"), mouseX, mouseY);
        } else if ((this.f_97734_ == null || !this.f_97734_.m_6657_()) && this.m_6774_(rightRect.x(), rightRect.y(), rightRect.width(), rightRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.atomix.slot.luck_upgrade"), mouseX, mouseY);
        }
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers) {
        // F6 is always consumed here, and while debug mode is on so are TAB, ENTER, BACKSPACE,
        // DELETE and the arrows, so those never reach the inherited handling.
        if (GuiLayoutDebugHelper.handleKeyPressed(this, SCREEN_ID, DEBUG_ELEMENTS, pKeyCode)) {
            return true;
        }
        return super.m_7933_(pKeyCode, pScanCode, pModifiers);
    }
}
