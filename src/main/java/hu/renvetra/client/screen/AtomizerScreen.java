/*
 * Draws the atomizer machine's container screen and sends its two button presses to the menu.
 * Every drawn part takes its rectangle from GuiLayoutStore.getRect, keyed by SCREEN_ID and an
 * entry of DEBUG_ELEMENTS, and then shifts it by f_97735_ and f_97736_. The progress and energy
 * bars are built from values the menu reports on each draw. m_88315_ layers the
 * GuiLayoutDebugHelper overlay and the hover tooltips on top, and key presses go to that helper
 * before the superclass sees them. The two buttons are placed once in m_7856_, so they keep the
 * rectangles read at that moment.
 */
package hu.renvetra.client.screen;

import hu.renvetra.client.screen.layout.GuiLayoutDebugElement;
import hu.renvetra.client.screen.layout.GuiLayoutDebugHelper;
import hu.renvetra.client.screen.layout.GuiLayoutRect;
import hu.renvetra.client.screen.layout.GuiLayoutStore;
import hu.renvetra.menu.AtomizerMenu;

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

public class AtomizerScreen extends AbstractContainerScreen<AtomizerMenu> {
    /**
     * The same key is used for every GuiLayoutStore lookup and every GuiLayoutDebugHelper call, so
     * all rectangles for this screen are stored under it.
     */
    private static final String SCREEN_ID = "atomizer";
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("atomix", "textures/gui/atomizer_gui.png");
    private static final ResourceLocation SLOT =
            new ResourceLocation("atomix", "textures/gui/framekit/slot.png");
    private static final ResourceLocation HOTBAR =
            new ResourceLocation("atomix", "textures/gui/framekit/hotbar.png");
    private static final ResourceLocation INVENTORY =
            new ResourceLocation("atomix", "textures/gui/framekit/inventory.png");
    private static final ResourceLocation PROGRESS_BAR_BG =
            new ResourceLocation("atomix", "textures/gui/framekit/progress_bar_bg.png");
    private static final ResourceLocation PROGRESS_BAR_SEGMENT =
            new ResourceLocation("atomix", "textures/gui/framekit/progress_bar_segment_blue.png");
    private static final int BACKGROUND_TEXTURE_WIDTH = 1254;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 1254;
    private static final int INVENTORY_TEXTURE_WIDTH = 735;
    private static final int INVENTORY_TEXTURE_HEIGHT = 264;
    /**
     * These four values select a region of the inventory texture: it starts at (8, 6) and is 721
     * by 258 inside the 735 by 264 file, which leaves its margins out.
     */
    private static final int INVENTORY_TEXTURE_U = 8;
    private static final int INVENTORY_TEXTURE_V = 6;
    private static final int INVENTORY_TEXTURE_CONTENT_WIDTH = 721;
    private static final int INVENTORY_TEXTURE_CONTENT_HEIGHT = 258;
    private static final int PROGRESS_BAR_TEXTURE_WIDTH = 160;
    private static final int PROGRESS_BAR_TEXTURE_HEIGHT = 28;
    private static final int PROGRESS_BAR_SEGMENT_COUNT = 8;
    private static final int PROGRESS_BAR_SEGMENT_WIDTH = 14;
    private static final int PROGRESS_BAR_SEGMENT_HEIGHT = 16;
    private static final int PROGRESS_BAR_SEGMENT_GAP = 4;
    /**
     * The inner offsets, segment size and gap are measured in progress-bar texture pixels.
     * renderProgressBar scales them by the ratio of the drawn size to the 160 by 28 texture.
     */
    private static final int PROGRESS_BAR_INNER_X = 12;
    private static final int PROGRESS_BAR_INNER_Y = 6;
    private static final int PROGRESS_BAR_RENDER_WIDTH = 96;
    private static final int PROGRESS_BAR_RENDER_HEIGHT = 17;
    /**
     * This count is passed to the menu's getFilledEnergySegments and also sets how many segments
     * renderEnergyBar draws, so the two always agree.
     */
    private static final int ENERGY_BAR_SEGMENTS = 8;
    /**
     * These rectangles are relative to f_97735_ and f_97736_. The code reads them by position
     * (get(0) to get(8)), so reordering or inserting entries would attach the wrong rectangle to
     * each part.
     */
    private static final List<GuiLayoutDebugElement> DEBUG_ELEMENTS = List.of(
            new GuiLayoutDebugElement("background", "Background",
                    new GuiLayoutRect(0, -3, 181, 166)),
            new GuiLayoutDebugElement("inventory", "Inventory",
                    new GuiLayoutRect(5, 73, 171, 64)),
            new GuiLayoutDebugElement("hotbar", "Hotbar",
                    new GuiLayoutRect(1, 129, 178, 34)),
            new GuiLayoutDebugElement("slot_input", "Input Slot",
                    new GuiLayoutRect(50, 28, 23, 23)),
            new GuiLayoutDebugElement("slot_output", "Output Slot",
                    new GuiLayoutRect(118, 28, 23, 23)),
            new GuiLayoutDebugElement("progress_bar", "Progress",
                    new GuiLayoutRect(60, 57, 71, 12)),
            new GuiLayoutDebugElement("energy_bar", "Energy",
                    new GuiLayoutRect(15, 24, 8, 31)),
            new GuiLayoutDebugElement("button_upgrade", "Upgrade Button",
                    new GuiLayoutRect(88, 8, 40, 14)),
            new GuiLayoutDebugElement("button_enabled", "Power Button",
                    new GuiLayoutRect(132, 8, 38, 14))
    );
    /**
     * This stays null until m_7856_ runs, which is why updateButtons checks it first.
     */
    private Button enabledButton;
    private Button upgradeButton;

    public AtomizerScreen(AtomizerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The values 181 and 166 match the width and height of the default background rectangle.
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

        // The button rectangles are read only here. A layout change made afterwards does not move
        // the buttons until m_7856_ runs again.
        GuiLayoutRect upgradeButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(7));
        GuiLayoutRect enabledButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(8));

        enabledButton = this.m_142416_(new DarkButton(
                this.f_97735_ + enabledButtonRect.x(),
                this.f_97736_ + enabledButtonRect.y(),
                enabledButtonRect.width(),
                enabledButtonRect.height(),
                getEnabledButtonText(),
                button -> {
                    // The press is handed to m_105208_ together with the menu's f_38840_. It is
                    // skipped when f_96541_ or its f_91072_ is null. The ON/OFF label does not
                    // change here; updateButtons rereads isEnabled later.
                    Minecraft minecraft = this.f_96541_;
                    if (minecraft != null && minecraft.f_91072_ != null) {
                        minecraft.f_91072_.m_105208_(this.f_97732_.f_38840_, AtomizerMenu.BUTTON_TOGGLE_ENABLED);
                    }
                }
        ));
        enabledButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Atomizer power")));

        upgradeButton = this.m_142416_(new DarkButton(
                this.f_97735_ + upgradeButtonRect.x(),
                this.f_97736_ + upgradeButtonRect.y(),
                upgradeButtonRect.width(),
                upgradeButtonRect.height(),
                Component.m_237113_("UPG"),
                button -> {
                    Minecraft minecraft = this.f_96541_;
                    if (minecraft != null && minecraft.f_91072_ != null) {
                        minecraft.f_91072_.m_105208_(this.f_97732_.f_38840_, AtomizerMenu.BUTTON_OPEN_UPGRADES);
                    }
                }
        ));
        upgradeButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Open upgrades")));

        updateButtons();
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        updateButtons();
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_;
        int top = this.f_97736_;
        GuiLayoutRect backgroundRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(0));
        GuiLayoutRect inventoryRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(1));
        GuiLayoutRect hotbarRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(2));
        GuiLayoutRect inputSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect outputSlotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect progressRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));
        GuiLayoutRect energyRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(6));

        // The whole 1254 by 1254 background texture is scaled into the background rectangle. With
        // the default 181 by 166 rectangle, the factors are about 0.144 and 0.132.
        renderScaledRegion(
                guiGraphics,
                BACKGROUND,
                left + backgroundRect.x(),
                top + backgroundRect.y(),
                backgroundRect.width(),
                backgroundRect.height(),
                0,
                0,
                BACKGROUND_TEXTURE_WIDTH,
                BACKGROUND_TEXTURE_HEIGHT,
                BACKGROUND_TEXTURE_WIDTH,
                BACKGROUND_TEXTURE_HEIGHT
        );
        // Only the content region of the inventory texture is stretched over the rectangle. With
        // the default 171 by 64 rectangle, the factors are 171/721 and 64/258.
        renderScaledRegion(
                guiGraphics,
                INVENTORY,
                left + inventoryRect.x(),
                top + inventoryRect.y(),
                inventoryRect.width(),
                inventoryRect.height(),
                INVENTORY_TEXTURE_U,
                INVENTORY_TEXTURE_V,
                INVENTORY_TEXTURE_CONTENT_WIDTH,
                INVENTORY_TEXTURE_CONTENT_HEIGHT,
                INVENTORY_TEXTURE_WIDTH,
                INVENTORY_TEXTURE_HEIGHT
        );
        // The hotbar repeats the renderScaledRegion steps inline for a 605 by 120 texture. The
        // default 178 by 34 rectangle gives factors of about 0.294 and 0.283.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(left + hotbarRect.x(), top + hotbarRect.y(), 0.0F);
        guiGraphics.m_280168_().m_85841_(hotbarRect.width() / 605.0F, hotbarRect.height() / 120.0F, 1.0F);
        guiGraphics.m_280163_(HOTBAR, 0, 0, 0.0F, 0.0F, 605, 120, 605, 120);
        guiGraphics.m_280168_().m_85849_();

        // The slot texture is 23 by 23, so at the default 23 by 23 rectangle the factor is exactly
        // 1.
        renderScaledRegion(
                guiGraphics,
                SLOT,
                left + inputSlotRect.x(),
                top + inputSlotRect.y(),
                inputSlotRect.width(),
                inputSlotRect.height(),
                0,
                0,
                23,
                23,
                23,
                23
        );
        renderScaledRegion(
                guiGraphics,
                SLOT,
                left + outputSlotRect.x(),
                top + outputSlotRect.y(),
                outputSlotRect.width(),
                outputSlotRect.height(),
                0,
                0,
                23,
                23,
                23,
                23
        );

        // Any count the menu reports outside 0 to 8 is clamped inside renderEnergyBar.
        renderEnergyBar(
                guiGraphics,
                left + energyRect.x(),
                top + energyRect.y(),
                energyRect.width(),
                energyRect.height(),
                f_97732_.getFilledEnergySegments(ENERGY_BAR_SEGMENTS)
        );
        // getScaledProgress is treated as a pixel count where 24 means full (see
        // renderProgressBar).
        renderProgressBar(guiGraphics, left + progressRect.x(), top + progressRect.y(), progressRect.width(), progressRect.height(), f_97732_.getScaledProgress());
    }

    /**
     * This draws nothing, and because super is not called, the inherited body does not run here.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    private Component getEnabledButtonText() {
        // The § codes color the label: §a gives green ON and §c gives red OFF.
        return Component.m_237113_(f_97732_.isEnabled() ? "§aON" : "§cOFF");
    }

    private void updateButtons() {
        if (enabledButton != null) {
            enabledButton.m_93666_(getEnabledButtonText());
        }
    }

    private void renderEnergyBar(GuiGraphics guiGraphics, int x, int y, int width, int height, int filledSegments) {
        int visibleSegments = Math.max(0, Math.min(ENERGY_BAR_SEGMENTS, filledSegments));
        int gap = 1;
        // Segment height is the space left after seven 1-pixel gaps, divided by 8. For the default
        // height 31 that is (31 - 7) / 8 = 3, so 8 × 3 + 7 = 31 fills the bar exactly. The minimum
        // of 1 keeps segments visible when the height is very small, even though they then overrun
        // it.
        int segmentHeight = Math.max(1, (height - (gap * (ENERGY_BAR_SEGMENTS - 1))) / ENERGY_BAR_SEGMENTS);

        // Three frames, each one pixel tighter, are drawn around the bar, and the outermost is
        // translucent (alpha 0x66). The energy tooltip's hover area in m_88315_ uses the same
        // 3-pixel margin.
        guiGraphics.m_280509_(x - 3, y - 3, x + width + 3, y + height + 3, 0x66FF3E3E);
        guiGraphics.m_280509_(x - 2, y - 2, x + width + 2, y + height + 2, 0xFF471818);
        guiGraphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF200B0B);

        // Segments fill from the bottom up
        for (int i = 0; i < ENERGY_BAR_SEGMENTS; i++) {
            // Index 0 goes at the bottom. With segment height 3 and gap 1, i = 0 lands at y + 28
            // and ends at y + 31, and i = 7 lands at y.
            int segmentY = y + (ENERGY_BAR_SEGMENTS - 1 - i) * (segmentHeight + gap);
            boolean filled = i < visibleSegments;
            int bodyColor = filled ? 0xFFE04848 : 0xFF6A7685;
            int highlightColor = filled ? 0xFFFF9C9C : 0xFFA8B0BA;
            int shadowColor = filled ? 0xFF8A1D1D : 0xFF4C5560;

            guiGraphics.m_280509_(x, segmentY, x + width, segmentY + segmentHeight, bodyColor);

            // A 1-pixel light line on the top row and a dark line on the bottom row are drawn over
            // the segment's body.
            guiGraphics.m_280509_(x, segmentY, x + width, segmentY + 1, highlightColor);
            guiGraphics.m_280509_(x, segmentY + segmentHeight - 1, x + width, segmentY + segmentHeight, shadowColor);
        }
    }

    private void renderProgressBar(GuiGraphics guiGraphics, int x, int y, int width, int height, int progressPixels) {
        // Progress is mapped from 0–24 to 0–8 segments and rounded. For example, 12 gives 4, 2
        // gives round(0.667) = 1, and 24 gives 8. The clamp guards against values below 0 or above
        // 24.
        int filledSegments = Math.max(0, Math.min(PROGRESS_BAR_SEGMENT_COUNT,
                Math.round((progressPixels / 24.0F) * PROGRESS_BAR_SEGMENT_COUNT)));

        renderScaledRegion(
                guiGraphics,
                PROGRESS_BAR_BG,
                x,
                y,
                width,
                height,
                0,
                0,
                PROGRESS_BAR_TEXTURE_WIDTH,
                PROGRESS_BAR_TEXTURE_HEIGHT,
                PROGRESS_BAR_TEXTURE_WIDTH,
                PROGRESS_BAR_TEXTURE_HEIGHT
        );

        // With the default 71 by 12 rectangle, scaleX = 0.44375 and scaleY ≈ 0.4286. That gives
        // segments 6 wide and 7 tall, an inner offset of (5, 3) and a gap of 2. The eighth segment
        // then starts at offset 5 + 7 × 8 = 61 and ends at 67, inside the width of 71.
        float scaleX = width / (float) PROGRESS_BAR_TEXTURE_WIDTH;
        float scaleY = height / (float) PROGRESS_BAR_TEXTURE_HEIGHT;
        int renderedSegmentWidth = Math.max(1, Math.round(PROGRESS_BAR_SEGMENT_WIDTH * scaleX));
        int renderedSegmentHeight = Math.max(1, Math.round(PROGRESS_BAR_SEGMENT_HEIGHT * scaleY));
        int renderedInnerX = Math.round(PROGRESS_BAR_INNER_X * scaleX);
        int renderedInnerY = Math.round(PROGRESS_BAR_INNER_Y * scaleY);
        // Unlike the segment size, the gap has no minimum, so a narrow bar can round it to 0 and
        // segments then touch.
        int renderedGap = Math.round(PROGRESS_BAR_SEGMENT_GAP * scaleX);

        for (int i = 0; i < filledSegments; i++) {
            // Only filled segments are drawn; empty slots show the background texture underneath.
            int segmentX = x + renderedInnerX + i * (renderedSegmentWidth + renderedGap);
            int segmentY = y + renderedInnerY;
            renderScaledRegion(
                    guiGraphics,
                    PROGRESS_BAR_SEGMENT,
                    segmentX,
                    segmentY,
                    renderedSegmentWidth,
                    renderedSegmentHeight,
                    0,
                    0,
                    PROGRESS_BAR_SEGMENT_WIDTH,
                    PROGRESS_BAR_SEGMENT_HEIGHT,
                    PROGRESS_BAR_SEGMENT_WIDTH,
                    PROGRESS_BAR_SEGMENT_HEIGHT
            );
        }
    }

    /**
     * The chosen region is drawn at 0,0 after m_252880_ receives the target position and m_85841_
     * receives the ratio of target size to region size. For example, a 23 by 23 region in a 46 by
     * 46 rectangle gets factor 2.0. The m_85836_ and m_85849_ pair surrounds these steps so that
     * each call starts from the same matrix.
     */
    private void renderScaledRegion(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height,
                                    int u, int v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        guiGraphics.m_280168_().m_85841_(width / (float) regionWidth, height / (float) regionHeight, 1.0F);
        guiGraphics.m_280163_(texture, 0, 0, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Order sets the layering: the call before super lies under everything, the debug overlay
        // follows the super draw, and tooltips come last.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        GuiLayoutDebugHelper.renderOverlay(guiGraphics, this.f_96547_, SCREEN_ID, DEBUG_ELEMENTS, this.f_97735_, this.f_97736_);

        GuiLayoutRect progressRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));
        GuiLayoutRect energyRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(6));
        // Rectangle coordinates are passed here without f_97735_ and f_97736_, unlike the drawing
        // code. The progress bar is tested first, so it wins wherever the two areas overlap. The
        // energy area is widened by 3 on each side to match its outer frame.
        if (this.m_6774_(progressRect.x(), progressRect.y(), progressRect.width(), progressRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280666_(this.f_96547_, getProgressTooltip(), mouseX, mouseY);
        } else if (this.m_6774_(energyRect.x() - 3, energyRect.y() - 3, energyRect.width() + 6, energyRect.height() + 6, mouseX, mouseY)) {
            guiGraphics.m_280666_(this.f_96547_, getEnergyTooltip(), mouseX, mouseY);
        }

        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The debug helper gets each key first. When it returns true, the key is consumed and the
        // superclass never sees it.
        if (GuiLayoutDebugHelper.handleKeyPressed(this, SCREEN_ID, DEBUG_ELEMENTS, keyCode)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    protected void m_280072_(GuiGraphics guiGraphics, int x, int y) {
        super.m_280072_(guiGraphics, x, y);
    }

    private List<Component> getProgressTooltip() {
        // Progress is clamped to at least 0 and the total to at least 1 before both are formatted
        // in the tooltip.
        int progress = Math.max(0, f_97732_.getProgress());
        int total = Math.max(1, f_97732_.getMaxProgress());
        return List.of(
                Component.m_237110_("tooltip.atomix.progress.time", formatTicks(progress), formatTicks(total))
        );
    }

    private List<Component> getEnergyTooltip() {
        return List.of(
                Component.m_237110_("tooltip.atomix.energy.stored",
                        f_97732_.getEnergyStored(), f_97732_.getMaxEnergyStored()),
                Component.m_237110_("tooltip.atomix.energy.usage_tick", f_97732_.getCurrentEnergyPerTick())
        );
    }

    private static String formatTicks(int ticks) {
        // Ticks are converted at 20 per second and rounded up. For example, 21 ticks becomes 2s,
        // 1250 ticks becomes 62.5 then 63, shown as "1m 3s", and 0 becomes "0s".
        int totalSeconds = (int) Math.ceil(ticks / 20.0);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
    }

    public static class DarkButton extends Button {
        public DarkButton(int x, int y, int width, int height, Component message, OnPress onPress) {
            super(x, y, width, height, message, onPress, Button.f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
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
        public void m_168797_(NarrationElementOutput narrationElementOutput) {
            this.m_168802_(narrationElementOutput);
        }
    }
}
