/*
 * Draws the collector's screen from rects that GuiLayoutStore holds under "collector", one per
 * DEBUG_ELEMENTS entry, stretching four textures into them on every frame. m_7856_ lays out 18
 * LinkButtons in a nine-column grid anchored at the link_buttons rect and then syncs them with the
 * menu. m_181908_ repeats that sync on every call, so each button's linked and in-range state,
 * f_93623_ and tooltip follow the menu's linked-machine data. Clicking a button asks the menu for
 * that machine's position at click time and, if there is one, passes it to
 * ClientEvents.highlightAtomizerForClient.
 */
package hu.renvetra.client.screen;

import hu.renvetra.client.ClientEvents;
import hu.renvetra.client.screen.layout.GuiLayoutDebugElement;
import hu.renvetra.client.screen.layout.GuiLayoutDebugHelper;
import hu.renvetra.client.screen.layout.GuiLayoutRect;
import hu.renvetra.client.screen.layout.GuiLayoutStore;
import hu.renvetra.menu.CollectorMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Container screen for CollectorMenu, with two rows of link buttons, one for each linked machine
 * slot.
 */
public class CollectorScreen extends AbstractContainerScreen<CollectorMenu> {
    private static final String SCREEN_ID = "collector";
    private static final ResourceLocation BACKGROUND = new ResourceLocation("atomix", "textures/gui/collector_gui.png");
    private static final int BACKGROUND_TEXTURE_WIDTH = 231;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 490;
    private static final ResourceLocation HOTBAR = new ResourceLocation("atomix", "textures/gui/framekit/hotbar.png");
    private static final ResourceLocation PLAYER_INVENTORY = new ResourceLocation("atomix", "textures/gui/framekit/inventory.png");
    /**
     * Same 721 by 258 region at 8,6 of the 735 by 264 player inventory texture as in the upgrade
     * screen.
     */
    private static final int PLAYER_INVENTORY_TEXTURE_WIDTH = 735;
    private static final int PLAYER_INVENTORY_TEXTURE_HEIGHT = 264;
    private static final int PLAYER_INVENTORY_TEXTURE_U = 8;
    private static final int PLAYER_INVENTORY_TEXTURE_V = 6;
    private static final int PLAYER_INVENTORY_TEXTURE_CONTENT_WIDTH = 721;
    private static final int PLAYER_INVENTORY_TEXTURE_CONTENT_HEIGHT = 258;
    private static final ResourceLocation COLLECTOR_INVENTORY = new ResourceLocation("atomix", "textures/gui/framekit/collector_inventory.png");
    private static final int COLLECTOR_INVENTORY_TEXTURE_WIDTH = 735;
    private static final int COLLECTOR_INVENTORY_TEXTURE_HEIGHT = 386;
    /**
     * The collector region skips the top 61 rows and spans 722 by 325 from 7,61, ending at 729
     * across and exactly at the texture's 386 height.
     */
    private static final int COLLECTOR_INVENTORY_TEXTURE_U = 7;
    private static final int COLLECTOR_INVENTORY_TEXTURE_V = 61;
    private static final int COLLECTOR_INVENTORY_TEXTURE_CONTENT_WIDTH = 722;
    private static final int COLLECTOR_INVENTORY_TEXTURE_CONTENT_HEIGHT = 325;
    /**
     * Indexes 0 to 3 pick the textures drawn in m_7286_, and index 4 only anchors the button grid,
     * so the order must stay as is. The background's y of -15 starts it fifteen pixels above the
     * screen origin.
     */
    private static final List<GuiLayoutDebugElement> DEBUG_ELEMENTS = List.of(
            new GuiLayoutDebugElement("background", "Background", new GuiLayoutRect(0, -15, 180, 264)),
            new GuiLayoutDebugElement("collector_inventory", "Collector Inv", new GuiLayoutRect(5, 62, 171, 77)),
            new GuiLayoutDebugElement("inventory", "Inventory", new GuiLayoutRect(5, 157, 170, 67)),
            new GuiLayoutDebugElement("hotbar", "Hotbar", new GuiLayoutRect(1, 215, 179, 34)),
            new GuiLayoutDebugElement("link_buttons", "Link Buttons", new GuiLayoutRect(12, 31, 160, 26))
    );
    /**
     * Eighteen buttons fill two rows of nine. Because rows come from i / 9, a count of 27 would
     * make three rows. The array length also bounds the sync loop.
     */
    private static final int LINK_BUTTON_COUNT = 18;
    private final LinkButton[] linkButtons = new LinkButton[LINK_BUTTON_COUNT];

    public CollectorScreen(CollectorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // 180 by 264 equals the size of the default background rect.
        this.f_97726_ = 180;
        this.f_97727_ = 264;
        this.f_97728_ = 10;
        this.f_97729_ = 10;
        this.f_97730_ = 8;
        this.f_97731_ = 146;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Only this rect's x and y are used; its width and height neither size nor clip the
        // buttons. They do match the grid, though: 9 columns at an 18-pixel pitch minus the last
        // 2-pixel gap is 160, and 2 rows at 14 minus 2 is 26.
        GuiLayoutRect linkButtonsRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        int startX = this.f_97735_ + linkButtonsRect.x();
        int startY = this.f_97736_ + linkButtonsRect.y();
        int buttonWidth = 16;
        int buttonHeight = 12;
        int gapX = 2;
        int gapY = 2;

        // Two rows of nine buttons
        for (int i = 0; i < LINK_BUTTON_COUNT; i++) {
            // Example: i = 10 gives row 1 and column 1, so the button lands at startX + 18 and
            // startY + 14.
            int row = i / 9;
            int col = i % 9;
            int x = startX + col * (buttonWidth + gapX);
            int y = startY + row * (buttonHeight + gapY);
            LinkButton button = new LinkButton(x, y, buttonWidth, buttonHeight, i);
            // Storing what m_142416_ returns lets updateLinkButtons reach the same instances that
            // the screen draws and clicks.
            this.linkButtons[i] = this.m_142416_(button);
        }
        // Syncs right away so the buttons carry the menu's state and tooltips before the first
        // m_181908_ call.
        updateLinkButtons();
    }

    @Override
    protected void m_181908_() {
        // Each call re-reads the menu, so links gained, lost or moving in or out of range show up
        // without reopening the screen.
        super.m_181908_();
        updateLinkButtons();
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        GuiLayoutRect backgroundRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(0));
        GuiLayoutRect collectorInventoryRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(1));
        GuiLayoutRect inventoryRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(2));
        GuiLayoutRect hotbarRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));

        // Painted in order background, collector inventory, player inventory, hotbar; each later
        // part covers earlier ones where they overlap.
        renderScaledRegion(guiGraphics, BACKGROUND,
                this.f_97735_ + backgroundRect.x(), this.f_97736_ + backgroundRect.y(),
                backgroundRect.width(), backgroundRect.height(),
                0, 0, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT,
                BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT);
        renderScaledRegion(guiGraphics, COLLECTOR_INVENTORY,
                this.f_97735_ + collectorInventoryRect.x(), this.f_97736_ + collectorInventoryRect.y(),
                collectorInventoryRect.width(), collectorInventoryRect.height(),
                COLLECTOR_INVENTORY_TEXTURE_U, COLLECTOR_INVENTORY_TEXTURE_V,
                COLLECTOR_INVENTORY_TEXTURE_CONTENT_WIDTH, COLLECTOR_INVENTORY_TEXTURE_CONTENT_HEIGHT,
                COLLECTOR_INVENTORY_TEXTURE_WIDTH, COLLECTOR_INVENTORY_TEXTURE_HEIGHT);
        renderScaledRegion(guiGraphics, PLAYER_INVENTORY,
                this.f_97735_ + inventoryRect.x(), this.f_97736_ + inventoryRect.y(),
                inventoryRect.width(), inventoryRect.height(),
                PLAYER_INVENTORY_TEXTURE_U, PLAYER_INVENTORY_TEXTURE_V,
                PLAYER_INVENTORY_TEXTURE_CONTENT_WIDTH, PLAYER_INVENTORY_TEXTURE_CONTENT_HEIGHT,
                PLAYER_INVENTORY_TEXTURE_WIDTH, PLAYER_INVENTORY_TEXTURE_HEIGHT);

        // Whole 605 by 120 hotbar image; the default 179 by 34 rect scales it by about 0.296
        // across and 0.283 down.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(this.f_97735_ + hotbarRect.x(), this.f_97736_ + hotbarRect.y(), 0.0F);
        guiGraphics.m_280168_().m_85841_(hotbarRect.width() / 605.0F, hotbarRect.height() / 120.0F, 1.0F);
        guiGraphics.m_280163_(HOTBAR, 0, 0, 0.0F, 0.0F, 605, 120, 605, 120);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Same mapping as in the upgrade screen. For example, the default 171 by 77 collector rect
     * from the 722 by 325 region scales by about 0.237 on both axes.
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
        guiGraphics.m_280168_().m_85841_(
                targetWidth / (float) uWidth,
                targetHeight / (float) vHeight,
                1.0F);
        guiGraphics.m_280163_(texture, 0, 0, u, v, uWidth, vHeight, textureWidth, textureHeight);
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // Overlay after super so it lies above the screen, with m_280072_ last.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        GuiLayoutDebugHelper.renderOverlay(guiGraphics, this.f_96547_, SCREEN_ID, DEBUG_ELEMENTS, this.f_97735_, this.f_97736_);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (GuiLayoutDebugHelper.handleKeyPressed(this, SCREEN_ID, DEBUG_ELEMENTS, keyCode)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void updateLinkButtons() {
        // The count is read once per sync. Buttons below it count as linked and the rest as empty,
        // which assumes the menu keeps linked machines in indexes 0 up to count minus 1. A count
        // of 0 or less leaves every button empty, and any count above 18 still fills only 18.
        int linkedCount = this.f_97732_.getLinkedMachineCount();
        for (int i = 0; i < this.linkButtons.length; i++) {
            LinkButton button = this.linkButtons[i];
            // Skips slots not yet filled, such as when a sync runs before m_7856_ has built the
            // buttons.
            if (button == null) {
                continue;
            }
            boolean active = i < linkedCount;
            button.setLinked(active);
            // The && keeps the menu from being asked about range for indexes past the linked
            // count.
            button.setInRange(active && this.f_97732_.isLinkedMachineInRange(i));
            // Unlinked buttons get false here; LinkButton also reads this field to grey its label.
            button.f_93623_ = active;
            // A new Tooltip is built for every button on every sync. Empty slots get the fixed
            // "Empty link slot" text.
            button.m_257544_(active
                    ? createMachineTooltip(this.f_97732_.getLinkedMachine(i),
                            this.f_97732_.getLinkedMachineName(i),
                            i,
                            this.f_97732_.isLinkedMachineInRange(i),
                            this.f_97732_.getLinkedMachineDistance(i))
                    : Tooltip.m_257550_(Component.m_237113_("Empty link slot")));
        }
    }

    private Tooltip createMachineTooltip(BlockPos pos, String machineName, int index, boolean inRange, int distance) {
        // A linked index whose position comes back null shows the same text as an empty slot.
        if (pos == null) {
            return Tooltip.m_257550_(Component.m_237113_("Empty link slot"));
        }
        // The status is appended in green when in range, or in amber with the distance, such as "
        // [Out of range: 40 blocks]".
        Component status = inRange
                ? Component.m_237113_(" [In range]").m_130938_(style -> style.m_178520_(0x67D475))
                : Component.m_237113_(" [Out of range: " + distance + " blocks]")
                        .m_130938_(style -> style.m_178520_(0xE0A848));
        // The slot number shown is 1-based. For example, index 2 at position 10, 64, -3 in range
        // reads as the machine name followed by " 3: 10, 64, -3 [In range]".
        return Tooltip.m_257550_(Component.m_237113_(machineName + " " + (index + 1) + ": "
                + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_())
                .m_7220_(status));
    }

    /**
     * linked and inRange start false and change only through updateLinkButtons, so a button shows
     * the grey palette until the first sync.
     */
    private final class LinkButton extends Button {
        private final int linkIndex;
        private boolean linked;
        private boolean inRange;

        private LinkButton(int x, int y, int width, int height, int linkIndex) {
            super(x, y, width, height, Component.m_237113_(Integer.toString(linkIndex + 1)), button -> {
                // The position is looked up when clicked, not when the button was built, so a link
                // removed since the last sync yields null and the click does nothing.
                BlockPos pos = CollectorScreen.this.f_97732_.getLinkedMachine(linkIndex);
                if (pos != null) {
                    ClientEvents.highlightAtomizerForClient(pos);
                }
            }, f_252438_);
            this.linkIndex = linkIndex;
        }

        private void setLinked(boolean linked) {
            this.linked = linked;
        }

        private void setInRange(boolean inRange) {
            this.inRange = inRange;
        }

        /**
         * Paints the button in four layers: the full area in the outer colour, an inner fill inset
         * by 1, a 1-pixel highlight row under the top edge, and a 1-pixel shadow row above the
         * bottom. The label is centred across and 2 pixels down. For a 16 by 12 button at 10,20
         * the fills cover 10 to 26 by 20 to 32, then 11 to 25 by 21 to 31, then row 21, then row
         * 30, with the label centred at x 18.
         */
        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int left = this.m_252754_();
            int top = this.m_252907_();
            int right = left + this.f_93618_;
            int bottom = top + this.f_93619_;

            boolean hovered = this.m_198029_();
            int outer;
            int inner;
            int highlight;
            // The unlinked branch and the linked but out-of-range branch use identical grey
            // colours, so only the tooltip tells those two apart; the blue palette means linked
            // and in range.
            if (!this.linked) {
                outer = hovered ? 0xFF6A7380 : 0xFF515866;
                inner = hovered ? 0xFF303641 : 0xFF222730;
                highlight = 0xFFB8C0CC;
            } else if (this.inRange) {
                outer = hovered ? 0xFF63CFFF : 0xFF42B8F0;
                inner = hovered ? 0xFF1F4560 : 0xFF17364C;
                highlight = 0xFFB6F0FF;
            } else {
                outer = hovered ? 0xFF6A7380 : 0xFF515866;
                inner = hovered ? 0xFF303641 : 0xFF222730;
                highlight = 0xFFB8C0CC;
            }
            int shadow = 0xFF0A0D11;
            // Label colour follows f_93623_, which updateLinkButtons sets to the linked state.
            int textColor = this.f_93623_ ? 0xFFE6EDF5 : 0xFF7A838E;

            guiGraphics.m_280509_(left, top, right, bottom, outer);
            guiGraphics.m_280509_(left + 1, top + 1, right - 1, bottom - 1, inner);
            guiGraphics.m_280509_(left + 1, top + 1, right - 1, top + 2, highlight);
            guiGraphics.m_280509_(left + 1, bottom - 2, right - 1, bottom - 1, shadow);
            guiGraphics.m_280653_(CollectorScreen.this.f_96547_, this.m_6035_(), left + this.f_93618_ / 2, top + 2, textColor);
        }

        @Override
        public void m_168797_(NarrationElementOutput narrationElementOutput) {
            this.m_168802_(narrationElementOutput);
        }
    }
}
