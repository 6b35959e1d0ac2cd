/*
 * Draws the crystal resonator's container screen: scaled texture panels, a segmented progress bar
 * with a time tooltip, and three hand-drawn buttons. Each element's position and size is fetched
 * from GuiLayoutStore by SCREEN_ID and one DEBUG_ELEMENTS entry, so rects changed through
 * GuiLayoutDebugHelper's overlay and key handling change what is drawn and where buttons are
 * built. Buttons are created in m_7856_ before the enabled button's label can be refreshed. Every
 * texture goes through renderScaledRegion, which stretches a source region into a target rect.
 * Progress and the enabled state are read from the menu on each draw or refresh.
 */
package hu.renvetra.client.screen;

import hu.renvetra.client.ClientEvents;
import hu.renvetra.client.screen.layout.GuiLayoutDebugElement;
import hu.renvetra.client.screen.layout.GuiLayoutDebugHelper;
import hu.renvetra.client.screen.layout.GuiLayoutRect;
import hu.renvetra.client.screen.layout.GuiLayoutStore;
import hu.renvetra.menu.CrystalResonatorMenu;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class CrystalResonatorScreen extends AbstractContainerScreen<CrystalResonatorMenu>
{
    /**
     * Key shared with GuiLayoutStore and GuiLayoutDebugHelper, so that stored rects for this
     * screen stay separate from other screens' rects.
     */
    private static final String SCREEN_ID = "crystal_resonator";

    private static final ResourceLocation BACKGROUND = new ResourceLocation("atomix", "textures/gui/crystal_resonator_gui.png");
    /**
     * Full sheet size, passed as both the region and the texture size, so the whole image is
     * stretched into the background rect.
     */
    private static final int BACKGROUND_TEXTURE_WIDTH = 280;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 270;
    private static final ResourceLocation SLOT = new ResourceLocation("atomix", "textures/gui/framekit/slot.png");
    private static final ResourceLocation HOTBAR = new ResourceLocation("atomix", "textures/gui/framekit/hotbar.png");
    private static final ResourceLocation INVENTORY = new ResourceLocation("atomix", "textures/gui/framekit/inventory.png");
    private static final ResourceLocation PROGRESS_BAR_BG = new ResourceLocation("atomix", "textures/gui/framekit/progress_bar_bg.png");
    private static final ResourceLocation PROGRESS_BAR_SEGMENT = new ResourceLocation("atomix", "textures/gui/framekit/progress_bar_segment_green.png");

    private static final int DEFAULT_SLOT_X = 79;
    private static final int DEFAULT_SLOT_Y = 28;
    private static final int DEFAULT_SLOT_W = 23;
    private static final int DEFAULT_SLOT_H = 23;
    private static final int DEFAULT_HOTBAR_X = 1;
    private static final int DEFAULT_HOTBAR_Y = 129;
    private static final int DEFAULT_HOTBAR_W = 179;
    private static final int DEFAULT_HOTBAR_H = 34;
    /**
     * The inventory sheet is 735x264, but only the 721x258 region at u=8, v=6 is drawn. That
     * leaves 6 px unused on the right (8+721=729) and none at the bottom (6+258=264).
     */
    private static final int INVENTORY_TEXTURE_WIDTH = 735;
    private static final int INVENTORY_TEXTURE_HEIGHT = 264;
    private static final int INVENTORY_TEXTURE_U = 8;
    private static final int INVENTORY_TEXTURE_V = 6;
    private static final int INVENTORY_TEXTURE_CONTENT_WIDTH = 721;
    private static final int INVENTORY_TEXTURE_CONTENT_HEIGHT = 258;
    private static final int PROGRESS_BAR_TEXTURE_WIDTH = 160;
    private static final int PROGRESS_BAR_TEXTURE_HEIGHT = 28;
    private static final int PROGRESS_BAR_TOTAL_SEGMENTS = 8;
    /**
     * Upper clamp in renderProgressBar; it equals the segment count asked of the menu, so every
     * returned segment can be shown.
     */
    private static final int PROGRESS_BAR_MAX_FILLED_SEGMENTS = 8;
    private static final int PROGRESS_BAR_SEGMENT_WIDTH = 14;
    private static final int PROGRESS_BAR_SEGMENT_HEIGHT = 16;
    /**
     * Segment geometry in source-texture pixels; renderProgressBar scales these by the same ratios
     * as the background.
     */
    private static final int PROGRESS_BAR_SEGMENT_GAP = 4;
    private static final int PROGRESS_BAR_INNER_X = 12;
    private static final int PROGRESS_BAR_INNER_Y = 6;
    private static final int PROGRESS_BAR_RENDER_WIDTH = 82;
    private static final int PROGRESS_BAR_RENDER_HEIGHT = 14;

    /**
     * Entries are read by index elsewhere (0 background through 7 upgrade button), so reordering
     * or inserting entries silently swaps which rect drives which element. Each rect is a default
     * that GuiLayoutStore.getRect is given alongside SCREEN_ID.
     */
    private static final List<GuiLayoutDebugElement> DEBUG_ELEMENTS = List.of(
            new GuiLayoutDebugElement("background", "Background", new GuiLayoutRect(0, -4, 181, 166)),
            new GuiLayoutDebugElement("inventory", "Inventory", new GuiLayoutRect(5, 73, 171, 64)),
            new GuiLayoutDebugElement("hotbar", "Hotbar", new GuiLayoutRect(DEFAULT_HOTBAR_X, DEFAULT_HOTBAR_Y, 178, DEFAULT_HOTBAR_H)),
            new GuiLayoutDebugElement("slot_main", "Main Slot", new GuiLayoutRect(DEFAULT_SLOT_X, DEFAULT_SLOT_Y, DEFAULT_SLOT_W, DEFAULT_SLOT_H)),
            new GuiLayoutDebugElement("progress_bar", "Progress", new GuiLayoutRect(54, 60, 71, 12)),
            new GuiLayoutDebugElement("button_enabled", "Power Button", new GuiLayoutRect(140, 7, 30, 14)),
            new GuiLayoutDebugElement("button_range", "Range Button", new GuiLayoutRect(140, 24, 30, 14)),
            new GuiLayoutDebugElement("button_upgrade", "Upgrade Button", new GuiLayoutRect(140, 41, 30, 14))
    );

    private AtomizerStyleButton enabledButton;
    private AtomizerStyleButton rangeButton;
    private AtomizerStyleButton upgradeButton;

    public CrystalResonatorScreen(CrystalResonatorMenu menu, Inventory playerInventory, Component title)
    {
        super(menu, playerInventory, title);
        // 181 and 166 match the default width and height of the background entry.
        this.f_97726_ = 181;
        this.f_97727_ = 166;
        this.f_97728_ = 10;
        this.f_97729_ = 10;
        this.f_97730_ = 8;
        this.f_97731_ = 63;
    }

    @Override
    protected void m_7856_()
    {
        super.m_7856_();

        GuiLayoutRect enabledButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));
        GuiLayoutRect rangeButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(6));
        GuiLayoutRect upgradeButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(7));

        this.enabledButton = this.m_142416_(new AtomizerStyleButton(this.f_97735_ + enabledButtonRect.x(), this.f_97736_ + enabledButtonRect.y(), enabledButtonRect.width(), enabledButtonRect.height(), getEnabledButtonText(), button -> {
            // Skips the click when either reference is null instead of throwing; the menu button
            // constant is passed along with the menu's f_38840_.
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null)
            {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, CrystalResonatorMenu.BUTTON_TOGGLE_ENABLED);
            }
        }));
        this.enabledButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Crystal Resonator power")));
        this.rangeButton = this.m_142416_(new AtomizerStyleButton(this.f_97735_ + rangeButtonRect.x(), this.f_97736_ + rangeButtonRect.y(), rangeButtonRect.width(), rangeButtonRect.height(), Component.m_237113_("RNG"), button -> {
            // Purely client-side: only the block position goes to ClientEvents, and nothing goes
            // through the menu.
            if (this.f_96541_ != null)
            {
                ClientEvents.highlightResonatorRangeForClient(this.f_97732_.getBlockPos());
            }
        }));
        this.rangeButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Show 10 block range for 5 seconds")));
        this.upgradeButton = this.m_142416_(new AtomizerStyleButton(this.f_97735_ + upgradeButtonRect.x(), this.f_97736_ + upgradeButtonRect.y(), upgradeButtonRect.width(), upgradeButtonRect.height(), Component.m_237113_("UPG"), button -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null)
            {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, CrystalResonatorMenu.BUTTON_OPEN_UPGRADES);
            }
        }));
        this.upgradeButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Crystal Resonator upgrades")));
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY)
    {
        int left = this.f_97735_;
        int top = this.f_97736_;
        GuiLayoutRect backgroundRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(0));
        GuiLayoutRect inventoryRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(1));
        GuiLayoutRect hotbarRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(2));
        GuiLayoutRect slotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect progressRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));

        renderScaledRegion(guiGraphics, BACKGROUND, left + backgroundRect.x(), top + backgroundRect.y(), backgroundRect.width(), backgroundRect.height(), 0, 0, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT);
        renderScaledRegion(guiGraphics, INVENTORY, left + inventoryRect.x(), top + inventoryRect.y(), inventoryRect.width(), inventoryRect.height(), INVENTORY_TEXTURE_U, INVENTORY_TEXTURE_V, INVENTORY_TEXTURE_CONTENT_WIDTH, INVENTORY_TEXTURE_CONTENT_HEIGHT, INVENTORY_TEXTURE_WIDTH, INVENTORY_TEXTURE_HEIGHT);

        // The hotbar sheet (605x120) is drawn in full. With the default 178x34 rect, the scale is
        // 178/605 ≈ 0.294 by 34/120 ≈ 0.283. The push/pop pair keeps this transform from leaking
        // into later draws.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(left + hotbarRect.x(), top + hotbarRect.y(), 0.0F);
        guiGraphics.m_280168_().m_85841_(hotbarRect.width() / 605.0F, hotbarRect.height() / 120.0F, 1.0F);
        guiGraphics.m_280163_(HOTBAR, 0, 0, 0.0F, 0.0F, 605, 120, 605, 120);
        guiGraphics.m_280168_().m_85849_();

        renderScaledRegion(guiGraphics, SLOT, left + slotRect.x(), top + slotRect.y(), slotRect.width(), slotRect.height(), 0, 0, DEFAULT_SLOT_W, DEFAULT_SLOT_H, DEFAULT_SLOT_W, DEFAULT_SLOT_H);

        renderProgressBar(guiGraphics, left + progressRect.x(), top + progressRect.y(), progressRect.width(), progressRect.height(), this.f_97732_.getFilledProgressSegments(PROGRESS_BAR_TOTAL_SEGMENTS));
    }

    @Override
    protected void m_181908_()
    {
        super.m_181908_();
        if (this.enabledButton != null)
        {
            this.enabledButton.m_93666_(getEnabledButtonText());
        }
    }

    private Component getEnabledButtonText()
    {
        // The leading section-sign code colours the label; only the menu's isEnabled() decides
        // which text is shown.
        return Component.m_237113_(this.f_97732_.isEnabled() ? "§aON" : "§cOFF");
    }

    private void renderProgressBar(GuiGraphics guiGraphics, int x, int y, int width, int height, int filledSegments)
    {
        int visibleSegments = Math.max(0, Math.min(PROGRESS_BAR_MAX_FILLED_SEGMENTS, filledSegments));
        renderScaledRegion(guiGraphics, PROGRESS_BAR_BG, x, y, width, height, 0, 0, PROGRESS_BAR_TEXTURE_WIDTH, PROGRESS_BAR_TEXTURE_HEIGHT, PROGRESS_BAR_TEXTURE_WIDTH, PROGRESS_BAR_TEXTURE_HEIGHT);

        // With the default 71x12 rect: scaleX = 71/160 = 0.44375 and scaleY = 12/28 ≈ 0.429. That
        // gives segment width round(6.21)=6, height round(6.86)=7, innerX round(5.33)=5, innerY
        // round(2.57)=3 and gap round(1.78)=2. Segment i therefore starts at x+5+8i, and the
        // eighth ends at x+67, inside the 71-wide bar.
        float scaleX = (float) width / (float) PROGRESS_BAR_TEXTURE_WIDTH;
        float scaleY = (float) height / (float) PROGRESS_BAR_TEXTURE_HEIGHT;
        // Width and height are floored at 1 so a tiny rect still shows visible segments; inner
        // offsets and the gap may round to 0.
        int renderedSegmentWidth = Math.max(1, Math.round(PROGRESS_BAR_SEGMENT_WIDTH * scaleX));
        int renderedSegmentHeight = Math.max(1, Math.round(PROGRESS_BAR_SEGMENT_HEIGHT * scaleY));
        int renderedInnerX = Math.round(PROGRESS_BAR_INNER_X * scaleX);
        int renderedInnerY = Math.round(PROGRESS_BAR_INNER_Y * scaleY);
        int renderedGap = Math.round(PROGRESS_BAR_SEGMENT_GAP * scaleX);
        for (int i = 0; i < visibleSegments; i++)
        {
            int segmentX = x + renderedInnerX + i * (renderedSegmentWidth + renderedGap);
            int segmentY = y + renderedInnerY;
            renderScaledRegion(guiGraphics, PROGRESS_BAR_SEGMENT, segmentX, segmentY, renderedSegmentWidth, renderedSegmentHeight, 0, 0, PROGRESS_BAR_SEGMENT_WIDTH, PROGRESS_BAR_SEGMENT_HEIGHT, PROGRESS_BAR_SEGMENT_WIDTH, PROGRESS_BAR_SEGMENT_HEIGHT);
        }
    }

    /**
     * Moves the origin to (x, y) first and then scales by width/regionWidth and
     * height/regionHeight. The region starting at (u, v) is drawn at 0,0 and fills the target rect
     * exactly. The order matters: scaling before the move would also scale the position. Example:
     * the default background, 181x166 from a 280x270 region, scales by about 0.646 by 0.615.
     */
    private void renderScaledRegion(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height,
                                    int u, int v, int regionWidth, int regionHeight, int textureWidth, int textureHeight)
    {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        guiGraphics.m_280168_().m_85841_((float) width / (float) regionWidth, (float) height / (float) regionHeight, 1.0F);
        guiGraphics.m_280163_(texture, 0, 0, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY)
    {
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick)
    {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        GuiLayoutDebugHelper.renderOverlay(guiGraphics, this.f_96547_, SCREEN_ID, DEBUG_ELEMENTS, this.f_97735_, this.f_97736_);
        GuiLayoutRect progressRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        if (this.m_6774_(progressRect.x(), progressRect.y(), progressRect.width(), progressRect.height(), mouseX, mouseY))
        {
            guiGraphics.m_280666_(this.f_96547_, getProgressTooltip(), mouseX, mouseY);
        }
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers)
    {
        if (GuiLayoutDebugHelper.handleKeyPressed(this, SCREEN_ID, DEBUG_ELEMENTS, keyCode))
        {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Button that draws its own flat frame instead of a texture; click handling is inherited
     * unchanged from Button.
     */
    private static class AtomizerStyleButton extends Button
    {
        private AtomizerStyleButton(int x, int y, int width, int height, Component message, Button.OnPress onPress)
        {
            super(x, y, width, height, message, onPress, Button.f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick)
        {
            int left = this.m_252754_();
            int top = this.m_252907_();
            int right = left + this.f_93618_;
            int bottom = top + this.f_93619_;
            boolean hovered = this.m_198029_();
            int outer = hovered ? 0xFF525C69 : 0xFF39414C;
            int inner = hovered ? 0xFF222931 : 0xFF151A20;
            int highlight = hovered ? 0xFF6A7685 : 0xFF515C6A;
            int shadow = 0xFF0A0D11;
            int textColor = this.f_93623_ ? 0xFFD4DEE8 : 0xFF7A838E;

            guiGraphics.m_280509_(left, top, right, bottom, outer);
            guiGraphics.m_280509_(left + 1, top + 1, right - 1, bottom - 1, inner);
            guiGraphics.m_280509_(left + 1, top + 1, right - 1, top + 2, highlight);
            guiGraphics.m_280509_(left + 1, bottom - 2, right - 1, bottom - 1, shadow);
            guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), left + this.f_93618_ / 2, top + (this.f_93619_ - 8) / 2, textColor);
        }

        @Override
        public void m_168797_(NarrationElementOutput narrationElementOutput)
        {
            this.m_168802_(narrationElementOutput);
        }
    }

    private List<Component> getProgressTooltip()
    {
        int progress = Math.max(0, this.f_97732_.getProgress());
        int total = Math.max(1, this.f_97732_.getMaxProgress());
        return List.of(Component.m_237110_("tooltip.atomix.progress.time",
                formatTicks(progress),
                formatTicks(total)));
    }

    private static String formatTicks(int ticks)
    {
        int totalSeconds = (int) Math.ceil(ticks / 20.0D);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
    }
}
