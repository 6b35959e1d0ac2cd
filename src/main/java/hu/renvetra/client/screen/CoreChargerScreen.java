/*
 * Draws the core charger's container screen: a scaled background, inventory and hotbar art, four
 * slot frames, a segmented progress bar, an energy bar and two buttons. Every position comes from
 * a DEBUG_ELEMENTS entry looked up through GuiLayoutStore with SCREEN_ID, and drawing, button
 * placement and hover checks all use that same lookup. Progress is worked out from the charge data
 * stored on the menu's core stack, measured against the recipe that the stack names. The energy
 * fill comes straight from the menu. Button clicks send menu button constants, and key presses go
 * to GuiLayoutDebugHelper before the superclass sees them.
 */
package hu.renvetra.client.screen;

import hu.renvetra.client.screen.layout.GuiLayoutDebugElement;
import hu.renvetra.client.screen.layout.GuiLayoutDebugHelper;
import hu.renvetra.client.screen.layout.GuiLayoutRect;
import hu.renvetra.client.screen.layout.GuiLayoutStore;
import hu.renvetra.item.CrystalModelItem;
import hu.renvetra.menu.CoreChargerMenu;
import hu.renvetra.recipe.CoreChargerRecipe;
import hu.renvetra.recipe.ModCoreChargerRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class CoreChargerScreen extends AbstractContainerScreen<CoreChargerMenu> {
    private static final String SCREEN_ID = "core_charger";
    private static final ResourceLocation BACKGROUND = new ResourceLocation("atomix", "textures/gui/core_charger_gui.png");
    private static final ResourceLocation SLOT = new ResourceLocation("atomix", "textures/gui/framekit/slot.png");
    private static final ResourceLocation HOTBAR = new ResourceLocation("atomix", "textures/gui/framekit/hotbar.png");
    private static final ResourceLocation INVENTORY = new ResourceLocation("atomix", "textures/gui/framekit/inventory.png");
    private static final ResourceLocation PROGRESS_BAR_BG = new ResourceLocation("atomix", "textures/gui/framekit/progress_bar_bg.png");
    private static final ResourceLocation PROGRESS_BAR_SEGMENT = new ResourceLocation("atomix", "textures/gui/framekit/progress_bar_segment_blue.png");

    /**
     * Pixel size of the background texture; renderScaledRegion squeezes the whole 278x278 image
     * into the background rect, which by default is 181x188.
     */
    private static final int BACKGROUND_TEXTURE_WIDTH = 278;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 278;
    private static final int INVENTORY_TEXTURE_WIDTH = 735;
    private static final int INVENTORY_TEXTURE_HEIGHT = 264;
    /**
     * The inventory art uses only the 721x258 sub-region starting at (8, 6) of the 735x264 image,
     * so the border around it is cut off before scaling.
     */
    private static final int INVENTORY_TEXTURE_U = 8;
    private static final int INVENTORY_TEXTURE_V = 6;
    private static final int INVENTORY_TEXTURE_CONTENT_WIDTH = 721;
    private static final int INVENTORY_TEXTURE_CONTENT_HEIGHT = 258;
    /**
     * Progress texture geometry in source pixels: 8 segments of width 14 with gaps of 4, starting
     * 12 in, cover 12 + 8*14 + 7*4 = 152 of the 160-pixel width.
     */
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
     * Elements are read back by list index (0 background through 10 auto-output button) all over
     * this class, so reordering or inserting entries changes which rect each part uses.
     */
    private static final List<GuiLayoutDebugElement> DEBUG_ELEMENTS = List.of(
        new GuiLayoutDebugElement("background", "Background", new GuiLayoutRect(0, -5, 181, 188)),
        new GuiLayoutDebugElement("inventory", "Inventory", new GuiLayoutRect(5, 95, 171, 64)),
        new GuiLayoutDebugElement("hotbar", "Hotbar", new GuiLayoutRect(1, 151, 178, 34)),
        new GuiLayoutDebugElement("slot_fragment", "Fragment", new GuiLayoutRect(57, 33, 23, 23)),
        new GuiLayoutDebugElement("slot_block", "Block", new GuiLayoutRect(102, 33, 23, 23)),
        new GuiLayoutDebugElement("slot_core_base", "Core Base", new GuiLayoutRect(57, 69, 23, 23)),
        new GuiLayoutDebugElement("slot_output", "Output", new GuiLayoutRect(102, 69, 23, 23)),
        new GuiLayoutDebugElement("progress_bar", "Progress", new GuiLayoutRect(50, 16, 80, 13)),
        new GuiLayoutDebugElement("energy_bar", "Energy", new GuiLayoutRect(12, 51, 8, 31)),
        new GuiLayoutDebugElement("button_upgrade", "Upgrade Button", new GuiLayoutRect(11, 1, 40, 14)),
        new GuiLayoutDebugElement("button_auto_output", "Auto Output Button", new GuiLayoutRect(132, 0, 40, 14))
    );

    private Button upgradeButton;
    private Button autoOutputButton;

    public CoreChargerScreen(CoreChargerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Sets the two size fields to 181 and 188, the same size as the default background rect.
        this.f_97726_ = 181;
        this.f_97727_ = 188;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Button rects are resolved once, so button positions are fixed at this point and don't
        // follow later layout changes until this method runs again.
        GuiLayoutRect upgradeButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(9));
        GuiLayoutRect autoOutputButtonRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(10));

        this.upgradeButton = this.m_142416_(new AtomizerScreen.DarkButton(
            this.f_97735_ + upgradeButtonRect.x(),
            this.f_97736_ + upgradeButtonRect.y(),
            upgradeButtonRect.width(),
            upgradeButtonRect.height(),
            Component.m_237113_("UPG"),
            button -> {
                // Both f_96541_ and its f_91072_ must be non-null before the click sends anything;
                // otherwise the press has no effect.
                if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, CoreChargerMenu.BUTTON_OPEN_UPGRADES);
                }
            }
        ));
        this.upgradeButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Open upgrades")));

        // The label is computed once here and kept current by m_181908_.
        this.autoOutputButton = this.m_142416_(new AtomizerScreen.DarkButton(
            this.f_97735_ + autoOutputButtonRect.x(),
            this.f_97736_ + autoOutputButtonRect.y(),
            autoOutputButtonRect.width(),
            autoOutputButtonRect.height(),
            getAutoOutputButtonText(),
            button -> {
                if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, CoreChargerMenu.BUTTON_TOGGLE_AUTO_OUTPUT);
                }
            }
        ));
        this.autoOutputButton.m_257544_(Tooltip.m_257550_(Component.m_237113_("Auto eject: back side only")));
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // The null check covers calls that arrive before the buttons have been built.
        if (this.autoOutputButton != null) {
            // Re-reads the menu's auto-output flag on each call, so the ON/OFF label follows state
            // changes that did not come from this button.
            this.autoOutputButton.m_93666_(getAutoOutputButtonText());
        }
    }

    private Component getAutoOutputButtonText() {
        return Component.m_237113_(this.f_97732_.isAutoOutputEnabled() ? "§aON" : "§cOFF");
    }

    /**
     * Left empty without calling super, so the superclass version of this step never runs for this
     * screen.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Layout rects hold offsets, and every draw below adds them to these two origin values.
        int left = this.f_97735_;
        int top = this.f_97736_;

        GuiLayoutRect backgroundRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(0));
        GuiLayoutRect inventoryRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(1));
        GuiLayoutRect hotbarRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(2));
        GuiLayoutRect fragmentRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect blockRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect coreBaseRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));
        GuiLayoutRect outputRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(6));
        GuiLayoutRect progressRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(7));
        GuiLayoutRect energyRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(8));

        renderScaledRegion(guiGraphics, BACKGROUND, left + backgroundRect.x(), top + backgroundRect.y(), backgroundRect.width(), backgroundRect.height(),
            0, 0, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT);
        renderScaledRegion(guiGraphics, INVENTORY, left + inventoryRect.x(), top + inventoryRect.y(), inventoryRect.width(), inventoryRect.height(),
            INVENTORY_TEXTURE_U, INVENTORY_TEXTURE_V, INVENTORY_TEXTURE_CONTENT_WIDTH, INVENTORY_TEXTURE_CONTENT_HEIGHT,
            INVENTORY_TEXTURE_WIDTH, INVENTORY_TEXTURE_HEIGHT);
        // Same push, translate, scale, draw, pop steps as renderScaledRegion, but inline, with the
        // full 605x120 hotbar image scaled to the hotbar rect.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(left + hotbarRect.x(), top + hotbarRect.y(), 0.0F);
        guiGraphics.m_280168_().m_85841_(hotbarRect.width() / 605.0F, hotbarRect.height() / 120.0F, 1.0F);
        guiGraphics.m_280163_(HOTBAR, 0, 0, 0.0F, 0.0F, 605, 120, 605, 120);
        guiGraphics.m_280168_().m_85849_();

        renderScaledRegion(guiGraphics, SLOT, left + fragmentRect.x(), top + fragmentRect.y(), fragmentRect.width(), fragmentRect.height(), 0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT, left + blockRect.x(), top + blockRect.y(), blockRect.width(), blockRect.height(), 0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT, left + coreBaseRect.x(), top + coreBaseRect.y(), coreBaseRect.width(), coreBaseRect.height(), 0, 0, 23, 23, 23, 23);
        renderScaledRegion(guiGraphics, SLOT, left + outputRect.x(), top + outputRect.y(), outputRect.width(), outputRect.height(), 0, 0, 23, 23, 23, 23);

        // The progress fill is derived from the core stack's stored charge, while the energy fill
        // is asked of the menu for an 8-segment bar.
        renderProgressBar(guiGraphics, left + progressRect.x(), top + progressRect.y(), progressRect.width(), progressRect.height(), getFilledProgressSegments());
        renderEnergyBar(guiGraphics, left + energyRect.x(), top + energyRect.y(), energyRect.width(), energyRect.height(),
            this.f_97732_.getFilledEnergySegments(ENERGY_BAR_SEGMENTS));
    }

    /**
     * Returns 0 to 8 filled progress segments: 0 for an empty core, an unknown recipe or no
     * charge, and at least 1 as soon as any charge exists.
     */
    private int getFilledProgressSegments() {
        ItemStack coreStack = this.f_97732_.getCoreStack();
        if (coreStack.m_41619_()) {
            return 0;
        }

        CoreChargerRecipe recipe = ModCoreChargerRecipes.getById(CrystalModelItem.getChargeRecipe(coreStack));
        if (recipe == null) {
            return 0;
        }

        // Each part is capped at its own cost, so surplus charge in one part can't make up for
        // another part that is lacking.
        int charged = Math.min(recipe.fragmentCost(), CrystalModelItem.getChargedFragments(coreStack));
        for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
            charged += Math.min(ingredient.cost(), CrystalModelItem.getChargedIngredient(coreStack, ingredient.key()));
        }

        int total = recipe.totalCost();
        // This check runs before the division, so a zero total with no charge returns 0. A zero
        // total with some charge divides to infinity, which Math.round turns into
        // Integer.MAX_VALUE and the clamp brings down to 8.
        if (charged <= 0) {
            return 0;
        }
        // Example: 7 charged of 20 total gives 7/20*8 = 2.8, which rounds to 3; 1 of 100 gives
        // 0.08, which rounds to 0 and is raised to 1 so the bar shows that charging has started.
        return Math.max(1, Math.min(PROGRESS_BAR_SEGMENT_COUNT, Math.round(charged / (float) total * PROGRESS_BAR_SEGMENT_COUNT)));
    }

    /**
     * Draws the frame texture scaled to the rect, then places up to 8 segment sprites using the
     * texture's own geometry scaled by the same factors.
     */
    private void renderProgressBar(GuiGraphics guiGraphics, int x, int y, int width, int height, int filledSegments) {
        // Clamps the count to 0..8, so out-of-range values never draw extra segments or loop a
        // negative number of times.
        int visibleSegments = Math.max(0, Math.min(PROGRESS_BAR_SEGMENT_COUNT, filledSegments));
        renderScaledRegion(guiGraphics, PROGRESS_BAR_BG, x, y, width, height, 0, 0, PROGRESS_BAR_TEXTURE_WIDTH, PROGRESS_BAR_TEXTURE_HEIGHT,
            PROGRESS_BAR_TEXTURE_WIDTH, PROGRESS_BAR_TEXTURE_HEIGHT);

        float scaleX = width / (float) PROGRESS_BAR_TEXTURE_WIDTH;
        float scaleY = height / (float) PROGRESS_BAR_TEXTURE_HEIGHT;
        // Example with the default 80x13 rect: scaleX 0.5 and scaleY about 0.464 give segments of
        // 7x7, an inner offset of (6, 3) and a gap of 2. Segment i then starts at x + 6 + 9i, and
        // the last one ends at 76, inside the 80-pixel width. The size is kept at 1 or more so a
        // tiny rect still shows its segments.
        int renderedSegmentWidth = Math.max(1, Math.round(PROGRESS_BAR_SEGMENT_WIDTH * scaleX));
        int renderedSegmentHeight = Math.max(1, Math.round(PROGRESS_BAR_SEGMENT_HEIGHT * scaleY));
        int renderedInnerX = Math.round(PROGRESS_BAR_INNER_X * scaleX);
        int renderedInnerY = Math.round(PROGRESS_BAR_INNER_Y * scaleY);
        int renderedGap = Math.round(PROGRESS_BAR_SEGMENT_GAP * scaleX);

        for (int i = 0; i < visibleSegments; i++) {
            int segmentX = x + renderedInnerX + i * (renderedSegmentWidth + renderedGap);
            int segmentY = y + renderedInnerY;
            renderScaledRegion(guiGraphics, PROGRESS_BAR_SEGMENT, segmentX, segmentY, renderedSegmentWidth, renderedSegmentHeight,
                0, 0, PROGRESS_BAR_SEGMENT_WIDTH, PROGRESS_BAR_SEGMENT_HEIGHT,
                PROGRESS_BAR_SEGMENT_WIDTH, PROGRESS_BAR_SEGMENT_HEIGHT);
        }
    }

    /**
     * Fills the bar from the bottom up with 8 solid-colour segments inside a three-layer frame; it
     * uses no texture.
     */
    private void renderEnergyBar(GuiGraphics guiGraphics, int x, int y, int width, int height, int filledSegments) {
        int visibleSegments = Math.max(0, Math.min(ENERGY_BAR_SEGMENTS, filledSegments));
        int gap = 1;
        // Example with the default height of 31: (31 - 7) / 8 = 3 pixels per segment, and 8*3 + 7
        // gaps fill exactly 31. Integer division can leave a few unused pixels at the bottom for
        // other heights, and the floor of 1 keeps very short rects from giving empty segments.
        int segmentHeight = Math.max(1, (height - gap * (ENERGY_BAR_SEGMENTS - 1)) / ENERGY_BAR_SEGMENTS);

        // The three frame rectangles grow by 3, 2 and 1 pixels and are drawn largest first, so
        // each smaller one paints over the middle of the one before and leaves a one-pixel ring of
        // each colour.
        guiGraphics.m_280509_(x - 3, y - 3, x + width + 3, y + height + 3, 0x66FF3E3E);
        guiGraphics.m_280509_(x - 2, y - 2, x + width + 2, y + height + 2, 0xFF471818);
        guiGraphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF200B0B);

        for (int i = 0; i < ENERGY_BAR_SEGMENTS; i++) {
            // Index 0 sits at the bottom (offset 7 * 4 = 28 for the default rect) and index 7 at
            // the top, so the fill rises as i < visibleSegments covers more indexes.
            int segmentY = y + (ENERGY_BAR_SEGMENTS - 1 - i) * (segmentHeight + gap);
            boolean filled = i < visibleSegments;
            int bodyColor = filled ? 0xFFE04848 : 0xFF6A7685;
            int highlightColor = filled ? 0xFFFF9C9C : 0xFFA8B0BA;
            int shadowColor = filled ? 0xFF8A1D1D : 0xFF4C5560;

            // Each segment gets its body colour, then a one-pixel lighter top row and a one-pixel
            // darker bottom row, all in the filled or empty palette.
            guiGraphics.m_280509_(x, segmentY, x + width, segmentY + segmentHeight, bodyColor);
            guiGraphics.m_280509_(x, segmentY, x + width, segmentY + 1, highlightColor);
            guiGraphics.m_280509_(x, segmentY + segmentHeight - 1, x + width, segmentY + segmentHeight, shadowColor);
        }
    }

    /**
     * Stretches the region (u, v, regionWidth, regionHeight) of a textureWidth x textureHeight
     * image to exactly width x height at (x, y), using a pose translate and scale rather than
     * changing the blit size. Example: the 23x23 slot region drawn at 23x23 gives a scale of 1,
     * while the 278-wide background drawn at 181 wide gives about 0.651.
     */
    private void renderScaledRegion(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height,
                                    int u, int v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        // The float cast stops integer division from flooring the scale to 0 whenever the target
        // is smaller than the region.
        guiGraphics.m_280168_().m_85841_((float) width / regionWidth, (float) height / regionHeight, 1.0F);
        guiGraphics.m_280163_(texture, 0, 0, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
        // Popping undoes the translate and scale so later draws are not affected.
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Order matters: m_280273_ first, then the superclass draw, then the layout debug overlay
        // on top, and the hover text last so nothing covers it.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        GuiLayoutDebugHelper.renderOverlay(guiGraphics, this.f_96547_, SCREEN_ID, DEBUG_ELEMENTS, this.f_97735_, this.f_97736_);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The debug helper gets each key first; when it reports the key as handled, the superclass
        // never sees it.
        if (GuiLayoutDebugHelper.handleKeyPressed(this, SCREEN_ID, DEBUG_ELEMENTS, keyCode)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.m_280072_(guiGraphics, mouseX, mouseY);
        // A hovered slot holding an item already shows its own tooltip
        if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
            return;
        }

        // These rects are passed to m_6774_ without the origin offsets that the drawing code adds.
        GuiLayoutRect fragmentRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(3));
        GuiLayoutRect blockRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(4));
        GuiLayoutRect coreBaseRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(5));
        GuiLayoutRect outputRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(6));
        GuiLayoutRect progressRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(7));
        GuiLayoutRect energyRect = GuiLayoutStore.getRect(SCREEN_ID, DEBUG_ELEMENTS.get(8));

        // The else-if chain shows at most one tooltip; where rects overlap, the first match in
        // this order wins.
        if (this.m_6774_(fragmentRect.x(), fragmentRect.y(), fragmentRect.width(), fragmentRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Core Fragment"), mouseX, mouseY);
        } else if (this.m_6774_(blockRect.x(), blockRect.y(), blockRect.width(), blockRect.height(), mouseX, mouseY)) {
            int matches = this.f_97732_.getMatchingRecipeCountForInput();
            // With more than one recipe matching the current input, the block slot tooltip becomes
            // three lines that warn about the ambiguity and give the match count.
            if (matches > 1) {
                guiGraphics.m_280245_(this.f_96547_, List.of(
                    FormattedCharSequence.m_13714_("Block / recipe item", Style.f_131099_),
                    FormattedCharSequence.m_13714_("Ambiguous: " + matches + " recipes match", Style.f_131099_),
                    FormattedCharSequence.m_13714_("Insert a unique ingredient first", Style.f_131099_)
                ), mouseX, mouseY);
            } else {
                guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Block / recipe item"), mouseX, mouseY);
            }
        } else if (this.m_6774_(coreBaseRect.x(), coreBaseRect.y(), coreBaseRect.width(), coreBaseRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Core base"), mouseX, mouseY);
        } else if (this.m_6774_(outputRect.x(), outputRect.y(), outputRect.width(), outputRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237113_("Output core"), mouseX, mouseY);
        } else if (this.m_6774_(progressRect.x(), progressRect.y(), progressRect.width(), progressRect.height(), mouseX, mouseY)) {
            ItemStack coreStack = this.f_97732_.getCoreStack();
            // Unlike getFilledProgressSegments, this path does not check for an empty core first;
            // a recipe lookup that returns null leads to the plain one-line tooltip.
            CoreChargerRecipe recipe = ModCoreChargerRecipes.getById(CrystalModelItem.getChargeRecipe(coreStack));
            guiGraphics.m_280245_(this.f_96547_, getProgressTooltip(coreStack, recipe), mouseX, mouseY);
        } else if (this.m_6774_(energyRect.x(), energyRect.y(), energyRect.width(), energyRect.height(), mouseX, mouseY)) {
            guiGraphics.m_280666_(this.f_96547_, getEnergyTooltip(), mouseX, mouseY);
        }
    }

    /**
     * Two translatable lines: stored and maximum energy as arguments to the first key, and the
     * current energy per absorb for the second.
     */
    private List<Component> getEnergyTooltip() {
        return List.of(
            Component.m_237110_("tooltip.atomix.energy.stored",
                this.f_97732_.getEnergyStored(),
                this.f_97732_.getMaxEnergyStored()),
            Component.m_237110_("tooltip.atomix.energy.usage_item",
                this.f_97732_.getCurrentEnergyPerAbsorb())
        );
    }

    /**
     * Lists a title from the recipe result's name, then a capped fragments line and one capped
     * line per ingredient, in recipe order. It uses the same per-part minimums as
     * getFilledProgressSegments, so the numbers shown match the bar's fill.
     */
    private List<FormattedCharSequence> getProgressTooltip(ItemStack coreStack, CoreChargerRecipe recipe) {
        if (recipe == null) {
            return List.of(FormattedCharSequence.m_13714_("Core charge", Style.f_131099_));
        }

        ArrayList<FormattedCharSequence> lines = new ArrayList<>();
        lines.add(FormattedCharSequence.m_13714_(recipe.result().get().m_41786_().getString() + " charge", Style.f_131099_));
        lines.add(FormattedCharSequence.m_13714_("Fragments: " +
            Math.min(recipe.fragmentCost(), CrystalModelItem.getChargedFragments(coreStack)) + "/" + recipe.fragmentCost(),
            Style.f_131099_));

        for (CoreChargerRecipe.IngredientEntry ingredient : recipe.ingredients()) {
            String name = ingredient.displayStack().m_41786_().getString();
            // Capping at the cost keeps readings such as 12/10 from appearing when a stack holds
            // more than the recipe needs.
            int amount = Math.min(ingredient.cost(), CrystalModelItem.getChargedIngredient(coreStack, ingredient.key()));
            lines.add(FormattedCharSequence.m_13714_(name + ": " + amount + "/" + ingredient.cost(), Style.f_131099_));
        }
        return lines;
    }
}
