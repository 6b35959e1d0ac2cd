/*
 * Draws and drives the client screen for a plant growth chamber. It shows the background, the
 * player inventory, the input and output slot frames, a segmented energy bar, a segmented progress
 * bar, a power toggle and an upgrade button. Every position and size comes from
 * GuiLayoutStore.getRect for one entry of DEBUG_ELEMENTS, added to the f_97735_/f_97736_ origin.
 * Button clicks send a numeric id through m_105208_ with the menu's f_38840_. Growth progress,
 * energy and the enabled flag are read from the menu and its block entity each frame or tick, and
 * GuiLayoutDebugHelper gets the layout overlay and the first chance at key presses.
 */
package hu.renvetra.client.screen;

import hu.renvetra.block.entity.PlantGrowthChamberBlockEntity;
import hu.renvetra.client.screen.layout.GuiLayoutDebugElement;
import hu.renvetra.client.screen.layout.GuiLayoutDebugHelper;
import hu.renvetra.client.screen.layout.GuiLayoutRect;
import hu.renvetra.client.screen.layout.GuiLayoutStore;
import hu.renvetra.menu.PlantGrowthChamberMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class PlantGrowthChamberScreen extends AbstractContainerScreen<PlantGrowthChamberMenu> {
    private static final String SCREEN_ID = "plant_growth_chamber";
    private static final ResourceLocation BACKGROUND =
            new ResourceLocation("atomix", "textures/gui/plant_growth_chamber_gui.png");
    private static final ResourceLocation SLOT =
            new ResourceLocation("atomix", "textures/gui/framekit/slot.png");
    private static final ResourceLocation INVENTORY_3X3 =
            new ResourceLocation("atomix", "textures/gui/framekit/inventory_3x3.png");
    private static final ResourceLocation HOTBAR =
            new ResourceLocation("atomix", "textures/gui/framekit/hotbar.png");
    private static final ResourceLocation INVENTORY =
            new ResourceLocation("atomix", "textures/gui/framekit/inventory.png");
    private static final ResourceLocation PROGRESS_BAR_BG =
            new ResourceLocation("atomix", "textures/gui/framekit/progress_bar_bg.png");
    private static final ResourceLocation PROGRESS_BAR_SEGMENT =
            new ResourceLocation("atomix", "textures/gui/framekit/progress_bar_segment_green.png");
    private static final int BACKGROUND_TEXTURE_WIDTH = 260;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 260;
    private static final int INVENTORY_TEXTURE_WIDTH = 735;
    private static final int INVENTORY_TEXTURE_HEIGHT = 264;
    private static final int INVENTORY_TEXTURE_U = 8;
    private static final int INVENTORY_TEXTURE_V = 6;
    private static final int INVENTORY_TEXTURE_CONTENT_WIDTH = 721;
    private static final int INVENTORY_TEXTURE_CONTENT_HEIGHT = 258;
    private static final int INVENTORY_3X3_TEXTURE_WIDTH = 260;
    private static final int INVENTORY_3X3_TEXTURE_HEIGHT = 260;
    private static final int PROGRESS_BAR_TEXTURE_WIDTH = 160;
    private static final int PROGRESS_BAR_TEXTURE_HEIGHT = 28;
    private static final int PROGRESS_BAR_SEGMENT_COUNT = 8;
    private static final int PROGRESS_BAR_SEGMENT_WIDTH = 14;
    private static final int PROGRESS_BAR_SEGMENT_HEIGHT = 16;
    private static final int PROGRESS_BAR_SEGMENT_GAP = 4;
    private static final int PROGRESS_BAR_INNER_X = 12;
    private static final int PROGRESS_BAR_INNER_Y = 6;
    private static final int ENERGY_BAR_SEGMENTS = 8;
    /**
     * Code elsewhere in this class looks these entries up by list position (0 background through 9
     * power button), so reordering or inserting entries changes which rect each part uses. Each
     * GuiLayoutRect here is passed to GuiLayoutStore.getRect together with its element and the
     * screen id.
     */
    private static final List<GuiLayoutDebugElement> DEBUG_ELEMENTS = List.of(
            new GuiLayoutDebugElement("background", "Background", new GuiLayoutRect(0, -7, 181, 166)),
            new GuiLayoutDebugElement("inventory", "Inventory", new GuiLayoutRect(5, 73, 171, 64)),
            new GuiLayoutDebugElement("hotbar", "Hotbar", new GuiLayoutRect(1, 129, 178, 34)),
            new GuiLayoutDebugElement("slot_plant", "Plant Slot", new GuiLayoutRect(26, 9, 23, 23)),
            new GuiLayoutDebugElement("slot_substrate", "Substrate Slot", new GuiLayoutRect(26, 37, 23, 23)),
            new GuiLayoutDebugElement("output_slots", "Output Slots", new GuiLayoutRect(110, 1, 61, 61)),
            new GuiLayoutDebugElement("progress_bar", "Progress", new GuiLayoutRect(52, 29, 55, 12)),
            new GuiLayoutDebugElement("energy_bar", "Energy", new GuiLayoutRect(10, 15, 9, 39)),
            new GuiLayoutDebugElement("button_upgrade", "Upgrade Button", new GuiLayoutRect(61, 56, 40, 14)),
            new GuiLayoutDebugElement("button_enabled", "Power Button", new GuiLayoutRect(62, 9, 38, 14))
    );
    private Button upgradeButton;
    private Button enabledButton;

    /**
     * The size set here, 181 by 166, matches the rect of the background entry.
     */
    public PlantGrowthChamberScreen(PlantGrowthChamberMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 181;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Button rects are read only when m_7856_ runs, so a changed layout moves the buttons only
        // after m_7856_ runs again, while drawn parts pick up changes every frame.
        GuiLayoutRect upgradeButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(8));
        GuiLayoutRect enabledButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(9));

        enabledButton = this.m_142416_(new AtomizerScreen.DarkButton(
                this.f_97735_ + enabledButtonRect.x(),
                this.f_97736_ + enabledButtonRect.y(),
                enabledButtonRect.width(),
                enabledButtonRect.height(),
                getEnabledButtonText(),
                button -> {
                    // The click is sent only when both f_96541_ and its f_91072_ exist; otherwise
                    // the press does nothing.
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, PlantGrowthChamberMenu.BUTTON_TOGGLE_ENABLED);
                    }
                }
        ));
        enabledButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Plant chamber power")));

        upgradeButton = this.m_142416_(new AtomizerScreen.DarkButton(
                this.f_97735_ + upgradeButtonRect.x(),
                this.f_97736_ + upgradeButtonRect.y(),
                upgradeButtonRect.width(),
                upgradeButtonRect.height(),
                Component.m_237113_("UPG"),
                button -> {
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, PlantGrowthChamberMenu.BUTTON_OPEN_UPGRADES);
                    }
                }
        ));
        upgradeButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Open upgrades")));
        // Sets the power label from the current state right away instead of waiting for the first
        // m_181908_ call.
        updateButtons();
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Runs on every m_181908_ call so the power label follows the menu's enabled flag after
        // the server changes it.
        updateButtons();
    }

    private Component getEnabledButtonText() {
        // The section-sign prefixes are Minecraft colour codes, giving a green ON or a red OFF.
        return Component.m_237113_(this.f_97732_.isEnabled() ? "§aON" : "§cOFF");
    }

    private void updateButtons() {
        // The null check lets this run safely even if enabledButton has not been assigned yet.
        if (this.enabledButton != null) {
            this.enabledButton.m_93666_(getEnabledButtonText());
        }
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        GuiLayoutRect backgroundRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(0));
        GuiLayoutRect inventoryRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(1));
        GuiLayoutRect hotbarRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(2));
        GuiLayoutRect slotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect substrateRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect outputRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));
        GuiLayoutRect progressRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(6));
        GuiLayoutRect energyRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(7));

        // The whole 260 by 260 background texture is squeezed into the stored rect, 181 by 166 by
        // default, which scales it by about 0.70 horizontally and 0.64 vertically.
        renderScaledRegion(guiGraphics, BACKGROUND, this.f_97735_ + backgroundRect.x(), this.f_97736_ + backgroundRect.y(),
                backgroundRect.width(), backgroundRect.height(), 0, 0,
                BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT,
                BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT);
        // Only the 721 by 258 block starting at (8, 6) of the 735 by 264 inventory texture is
        // drawn, which leaves out the texture's outer margin, and that block is stretched to the
        // rect.
        renderScaledRegion(guiGraphics, INVENTORY, this.f_97735_ + inventoryRect.x(), this.f_97736_ + inventoryRect.y(),
                inventoryRect.width(), inventoryRect.height(),
                INVENTORY_TEXTURE_U, INVENTORY_TEXTURE_V,
                INVENTORY_TEXTURE_CONTENT_WIDTH, INVENTORY_TEXTURE_CONTENT_HEIGHT,
                INVENTORY_TEXTURE_WIDTH, INVENTORY_TEXTURE_HEIGHT);
        // The hotbar is drawn at its full 605 by 120 texture size and scaled afterward; the
        // default 178 by 34 rect gives factors of about 0.294 and 0.283.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(this.f_97735_ + hotbarRect.x(), this.f_97736_ + hotbarRect.y(), 0.0f);
        guiGraphics.m_280168_().m_85841_(hotbarRect.width() / 605.0f, hotbarRect.height() / 120.0f, 1.0f);
        guiGraphics.m_280163_(HOTBAR, 0, 0, 0.0f, 0.0f, 605, 120, 605, 120);
        guiGraphics.m_280168_().m_85849_();

        renderScaledRegion(guiGraphics, SLOT, this.f_97735_ + slotRect.x(), this.f_97736_ + slotRect.y(),
                slotRect.width(), slotRect.height(), 0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT, this.f_97735_ + substrateRect.x(), this.f_97736_ + substrateRect.y(),
                substrateRect.width(), substrateRect.height(), 0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, INVENTORY_3X3, this.f_97735_ + outputRect.x(), this.f_97736_ + outputRect.y(),
                outputRect.width(), outputRect.height(), 0, 0,
                INVENTORY_3X3_TEXTURE_WIDTH, INVENTORY_3X3_TEXTURE_HEIGHT,
                INVENTORY_3X3_TEXTURE_WIDTH, INVENTORY_3X3_TEXTURE_HEIGHT);
        // The menu is asked how many of the 8 segments are filled; renderEnergyBar clamps that
        // count to 0 through 8.
        renderEnergyBar(guiGraphics, this.f_97735_ + energyRect.x(), this.f_97736_ + energyRect.y(),
                energyRect.width(), energyRect.height(), this.f_97732_.getFilledEnergySegments(ENERGY_BAR_SEGMENTS));

        renderProgressBar(guiGraphics, this.f_97735_ + progressRect.x(), this.f_97736_ + progressRect.y(), progressRect.width(), progressRect.height());
    }

    private void renderEnergyBar(GuiGraphics guiGraphics, int x, int y, int width, int height, int filledSegments) {
        int visibleSegments = Math.max(0, Math.min(ENERGY_BAR_SEGMENTS, filledSegments));
        int gap = 1;
        // Splits the height into 8 equal segments with 1-pixel gaps; the default height 39 gives
        // (39 - 7) / 8 = 4 pixels each, filling it exactly as 8 * 4 + 7 = 39. Integer division can
        // leave unused pixels at the bottom when the height does not divide evenly, and the
        // minimum of 1 keeps very small rects drawable.
        int segmentHeight = Math.max(1, (height - (gap * (ENERGY_BAR_SEGMENTS - 1))) / ENERGY_BAR_SEGMENTS);

        // Three nested rectangles, 3, 2 and 1 pixels outside the bar, form its frame; the energy
        // hover area is widened by the same 3 pixels.
        guiGraphics.m_280509_(x - 3, y - 3, x + width + 3, y + height + 3, 0x66FF3E3E);
        guiGraphics.m_280509_(x - 2, y - 2, x + width + 2, y + height + 2, 0xFF471818);
        guiGraphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF200B0B);

        for (int i = 0; i < ENERGY_BAR_SEGMENTS; i++) {
            // Index 0 is the bottom segment, so the bar fills upward; with 4-pixel segments, i = 0
            // sits at y + 35 and i = 7 at y.
            int segmentY = y + (ENERGY_BAR_SEGMENTS - 1 - i) * (segmentHeight + gap);
            boolean filled = i < visibleSegments;
            int bodyColor = filled ? 0xFFE04848 : 0xFF6A7685;
            int highlightColor = filled ? 0xFFFF9C9C : 0xFFA8B0BA;
            int shadowColor = filled ? 0xFF8A1D1D : 0xFF4C5560;

            // Each segment gets a body fill, a 1-pixel top highlight and a 1-pixel bottom shadow,
            // red when filled and grey when empty.
            guiGraphics.m_280509_(x, segmentY, x + width, segmentY + segmentHeight, bodyColor);
            guiGraphics.m_280509_(x, segmentY, x + width, segmentY + 1, highlightColor);
            guiGraphics.m_280509_(x, segmentY + segmentHeight - 1, x + width, segmentY + segmentHeight, shadowColor);
        }
    }

    private void renderProgressBar(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        renderScaledRegion(guiGraphics, PROGRESS_BAR_BG, x, y, width, height, 0, 0,
                PROGRESS_BAR_TEXTURE_WIDTH, PROGRESS_BAR_TEXTURE_HEIGHT,
                PROGRESS_BAR_TEXTURE_WIDTH, PROGRESS_BAR_TEXTURE_HEIGHT);

        int progress = this.f_97732_.getBlockEntity().getProgress();
        // The minimum of 1 avoids division by zero when the growth time is 0.
        int total = Math.max(1, this.f_97732_.getBlockEntity().getGrowthTime());
        // Any positive progress shows at least one segment, and progress past the total is capped
        // at 8. For example, 30 of 600 ticks rounds 0.4 to 0 but shows 1 segment, while 0 or
        // negative progress shows none.
        int visibleSegments = progress <= 0 ? 0 : Math.max(1, Math.min(
                PROGRESS_BAR_SEGMENT_COUNT,
                Math.round((float) progress / total * PROGRESS_BAR_SEGMENT_COUNT)
        ));

        // Segment size, inset and gap are given in texture pixels and scaled to the rect. The
        // default 55 by 12 rect gives width 5, height 7, inset (4, 3) and gap 1, so the eighth
        // segment spans x + 46 to x + 51.
        float scaleX = width / (float) PROGRESS_BAR_TEXTURE_WIDTH;
        float scaleY = height / (float) PROGRESS_BAR_TEXTURE_HEIGHT;
        int renderedSegmentWidth = Math.max(1, Math.round(PROGRESS_BAR_SEGMENT_WIDTH * scaleX));
        int renderedSegmentHeight = Math.max(1, Math.round(PROGRESS_BAR_SEGMENT_HEIGHT * scaleY));
        int renderedInnerX = Math.round(PROGRESS_BAR_INNER_X * scaleX);
        int renderedInnerY = Math.round(PROGRESS_BAR_INNER_Y * scaleY);
        int renderedGap = Math.round(PROGRESS_BAR_SEGMENT_GAP * scaleX);
        for (int i = 0; i < visibleSegments; i++) {
            int segmentX = x + renderedInnerX + i * (renderedSegmentWidth + renderedGap);
            int segmentY = y + renderedInnerY;
            renderScaledRegion(guiGraphics, PROGRESS_BAR_SEGMENT, segmentX, segmentY, renderedSegmentWidth, renderedSegmentHeight, 0, 0,
                    PROGRESS_BAR_SEGMENT_WIDTH, PROGRESS_BAR_SEGMENT_HEIGHT,
                    PROGRESS_BAR_SEGMENT_WIDTH, PROGRESS_BAR_SEGMENT_HEIGHT);
        }
    }

    /**
     * The texture region is drawn at its own size and then stretched by width/regionWidth and
     * height/regionHeight. For example, a 23-pixel slot region drawn into a 23-pixel rect keeps a
     * scale of 1. The transform is applied inside a m_85836_/m_85849_ pair so it does not leak
     * into later drawing.
     */
    private void renderScaledRegion(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height,
                                    int u, int v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0f);
        guiGraphics.m_280168_().m_85841_(width / (float) regionWidth, height / (float) regionHeight, 1.0f);
        guiGraphics.m_280163_(texture, 0, 0, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * The empty body replaces the inherited drawing for this hook with nothing.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Order matters here. m_280273_ draws first, then the inherited rendering, then the layout
        // overlay on top, then at most one custom tooltip, and m_280072_ last.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        GuiLayoutDebugHelper.renderOverlay(guiGraphics, this.f_96547_, SCREEN_ID, DEBUG_ELEMENTS, this.f_97735_, this.f_97736_);
        GuiLayoutRect slotRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect substrateRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect progressRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(6));
        GuiLayoutRect energyRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(7));

        // The tooltip rects are passed as stored, without the f_97735_/f_97736_ offsets that
        // drawing adds. The slot and substrate tooltips show only when f_97734_ is null or its
        // m_6657_() is false. The else-if chain means overlapping rects show only the first
        // matching tooltip.
        if ((this.f_97734_ == null || !this.f_97734_.m_6657_()) && m_6774_(slotRect.x(), slotRect.y(), slotRect.width(), slotRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280666_(
                    this.f_96547_,
                    List.of(
                            Component.m_237115_("tooltip.atomix.plant_growth_chamber.slot"),
                            Component.m_237115_("tooltip.atomix.plant_growth_chamber.growth")
                    ),
                    mouseX,
                    mouseY
            );
        } else if ((this.f_97734_ == null || !this.f_97734_.m_6657_()) && m_6774_(substrateRect.x(), substrateRect.y(), substrateRect.width(), substrateRect.height(), mouseX, mouseY)) {
            // The second line depends on the stack currently in slot 0 of the block entity's item
            // handler.
            guiGraphics.m_280666_(
                    this.f_96547_,
                    List.of(
                            Component.m_237115_("tooltip.atomix.plant_growth_chamber.substrate"),
                            PlantGrowthChamberBlockEntity.getRequiredSubstrateDescription(this.f_97732_.getBlockEntity().getItemHandler().getStackInSlot(0))
                    ),
                    mouseX,
                    mouseY
            );
        } else if (m_6774_(progressRect.x(), progressRect.y(), progressRect.width(), progressRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280666_(this.f_96547_, getProgressTooltip(), mouseX, mouseY);
        } else if (m_6774_(energyRect.x() - 3, energyRect.y() - 3, energyRect.width() + 6, energyRect.height() + 6, mouseX, mouseY)) {
            guiGraphics.m_280666_(this.f_96547_, getEnergyTooltip(), mouseX, mouseY);
        }

        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The layout debug helper sees each key first, and a key it consumes is never passed on to
        // the inherited handler.
        if (GuiLayoutDebugHelper.handleKeyPressed(this, SCREEN_ID, DEBUG_ELEMENTS, keyCode)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private List<Component> getProgressTooltip() {
        // Negative progress shows as 0 and the total is at least 1. For example, progress 1250 of
        // 2400 shows as 1m 3s of 2m 0s.
        int progress = Math.max(0, this.f_97732_.getBlockEntity().getProgress());
        int total = Math.max(1, this.f_97732_.getBlockEntity().getGrowthTime());
        return List.of(Component.m_237110_("tooltip.atomix.progress.time", formatTicks(progress), formatTicks(total)));
    }

    private List<Component> getEnergyTooltip() {
        return List.of(
                Component.m_237110_("tooltip.atomix.energy.stored", this.f_97732_.getEnergyStored(), this.f_97732_.getMaxEnergyStored()),
                Component.m_237110_("tooltip.atomix.energy.usage_tick", this.f_97732_.getCurrentEnergyPerTick())
        );
    }

    private static String formatTicks(int ticks) {
        // Uses 20 ticks per second and rounds up, so 19 ticks show as 1s and 1250 ticks (62.5 s)
        // become 63 s, printed as 1m 3s. Values under a minute omit the minutes part, and 0 ticks
        // gives 0s.
        int totalSeconds = (int) Math.ceil(ticks / 20.0d);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
    }
}
