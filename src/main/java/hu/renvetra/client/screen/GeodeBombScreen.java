/*
 * Draws a single-slot container screen the same way as the crystal resonator upgrade screen.
 * Background, inventory, hotbar and slot textures are stretched into rects fetched each frame from
 * GuiLayoutStore under SCREEN_ID, offset by f_97735_ and f_97736_. m_88315_ draws the
 * GuiLayoutDebugHelper overlay and a four-line tooltip when the pointer is over the slot. m_7933_
 * gives debug key handling priority over super.
 */
package hu.renvetra.client.screen;

import hu.renvetra.client.screen.layout.GuiLayoutDebugElement;
import hu.renvetra.client.screen.layout.GuiLayoutDebugHelper;
import hu.renvetra.client.screen.layout.GuiLayoutRect;
import hu.renvetra.client.screen.layout.GuiLayoutStore;
import hu.renvetra.menu.GeodeBombMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class GeodeBombScreen extends AbstractContainerScreen<GeodeBombMenu> {
    private static final String SCREEN_ID = "geode_bomb";
    private static final ResourceLocation BACKGROUND = new ResourceLocation("atomix", "textures/gui/geode_bomb_gui.png");
    private static final ResourceLocation SLOT = new ResourceLocation("atomix", "textures/gui/framekit/slot.png");
    private static final ResourceLocation HOTBAR = new ResourceLocation("atomix", "textures/gui/framekit/hotbar.png");
    private static final ResourceLocation INVENTORY = new ResourceLocation("atomix", "textures/gui/framekit/inventory.png");
    /**
     * The whole 280×200 image is the source region. Because its height differs from the crystal
     * resonator's, the default vertical factor is 166/200 = 0.83.
     */
    private static final int BACKGROUND_TEXTURE_WIDTH = 280;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 200;
    private static final int INVENTORY_TEXTURE_WIDTH = 735;
    private static final int INVENTORY_TEXTURE_HEIGHT = 264;
    /**
     * Only the 721×258 area starting at (8, 6) of the 735×264 inventory image is drawn.
     */
    private static final int INVENTORY_TEXTURE_U = 8;
    private static final int INVENTORY_TEXTURE_V = 6;
    private static final int INVENTORY_TEXTURE_CONTENT_WIDTH = 721;
    private static final int INVENTORY_TEXTURE_CONTENT_HEIGHT = 258;
    /**
     * Entries are fetched by index: 0 is the background, 1 the inventory, 2 the hotbar and 3 the
     * slot, so reordering breaks every lookup. The background default y of 6 places it 6 pixels
     * below the f_97736_ origin.
     */
    private static final List<GuiLayoutDebugElement> DEBUG_ELEMENTS = List.of(
            new GuiLayoutDebugElement("background", "Background", new GuiLayoutRect(0, 6, 181, 166)),
            new GuiLayoutDebugElement("inventory", "Inventory", new GuiLayoutRect(5, 73, 171, 64)),
            new GuiLayoutDebugElement("hotbar", "Hotbar", new GuiLayoutRect(1, 129, 178, 34)),
            new GuiLayoutDebugElement("slot_main", "Main Slot", new GuiLayoutRect(77, 32, 23, 23)));

    public GeodeBombScreen(GeodeBombMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // 181×166 matches the background rect's default size.
        this.f_97726_ = 181;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Fetched on every call, so each frame uses the rects GuiLayoutStore returns at that
        // moment.
        GuiLayoutRect backgroundRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(0));
        GuiLayoutRect inventoryRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(1));
        GuiLayoutRect hotbarRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(2));
        GuiLayoutRect slotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));

        // With defaults, the 280×200 texture becomes 181×166 through factors ≈ 0.646 and 0.83.
        renderScaledRegion(guiGraphics, BACKGROUND,
                this.f_97735_ + backgroundRect.x(), this.f_97736_ + backgroundRect.y(),
                backgroundRect.width(), backgroundRect.height(),
                0, 0, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT,
                BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT);
        // With defaults, the 721×258 crop is scaled by ≈ 0.237 and ≈ 0.248 into 171×64.
        renderScaledRegion(guiGraphics, INVENTORY,
                this.f_97735_ + inventoryRect.x(), this.f_97736_ + inventoryRect.y(),
                inventoryRect.width(), inventoryRect.height(),
                INVENTORY_TEXTURE_U, INVENTORY_TEXTURE_V,
                INVENTORY_TEXTURE_CONTENT_WIDTH, INVENTORY_TEXTURE_CONTENT_HEIGHT,
                INVENTORY_TEXTURE_WIDTH, INVENTORY_TEXTURE_HEIGHT);
        // Inline version of renderScaledRegion for the 605×120 hotbar image: the default 178×34
        // rect gives factors ≈ 0.294 and ≈ 0.283.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(this.f_97735_ + hotbarRect.x(), this.f_97736_ + hotbarRect.y(), 0.0F);
        guiGraphics.m_280168_().m_85841_(hotbarRect.width() / 605.0F, hotbarRect.height() / 120.0F, 1.0F);
        guiGraphics.m_280163_(HOTBAR, 0, 0, 0.0F, 0.0F, 605, 120, 605, 120);
        guiGraphics.m_280168_().m_85849_();
        // The default 23×23 rect equals the texture size, so the factor is 1 unless the store
        // returns another size.
        renderScaledRegion(guiGraphics, SLOT,
                this.f_97735_ + slotRect.x(), this.f_97736_ + slotRect.y(), slotRect.width(), slotRect.height(),
                0, 0, 23, 23, 23, 23);
    }

    /**
     * Fills width×height at (x, y) with the regionWidth×regionHeight area at (u, v) of the texture
     * by drawing at 0,0 after moving and scaling by width/regionWidth and height/regionHeight.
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
        // The float casts keep factors below 1 from truncating to 0. Every caller passes a nonzero
        // region size.
        guiGraphics.m_280168_().m_85841_((float) width / (float) regionWidth, (float) height / (float) regionHeight, 1.0F);
        guiGraphics.m_280163_(texture, 0, 0, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Empty body, so no text is drawn in this step.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The overlay follows super so it lands on top of the slot and textures. The tooltip comes
        // next, and m_280072_ runs last.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        GuiLayoutDebugHelper.renderOverlay(guiGraphics, this.f_96547_, SCREEN_ID, DEBUG_ELEMENTS, this.f_97735_, this.f_97736_);
        // The slot rect is fetched again here, separately from m_7286_, so the hover area tracks
        // the same stored rect the slot is drawn in.
        GuiLayoutRect slotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        // The tooltip appears only when f_97734_ is null or its m_6657_() is false. The four
        // translation keys are shown as separate lines in list order.
        if ((this.f_97734_ == null || !this.f_97734_.m_6657_())
                && this.m_6774_(slotRect.x(), slotRect.y(), slotRect.width(), slotRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280666_(this.f_96547_, List.of(
                    Component.m_237115_("tooltip.atomix.geode_bomb.slot"),
                    Component.m_237115_("tooltip.atomix.geode_bomb.slot.empty"),
                    Component.m_237115_("tooltip.atomix.geode_bomb.slot.netherite"),
                    Component.m_237115_("tooltip.atomix.geode_bomb.slot.dragon_egg")), mouseX, mouseY);
        }
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // When the debug helper returns true the key is consumed; otherwise super handles it.
        if (GuiLayoutDebugHelper.handleKeyPressed(this, SCREEN_ID, DEBUG_ELEMENTS, keyCode)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
