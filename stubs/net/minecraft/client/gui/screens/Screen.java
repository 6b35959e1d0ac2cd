// Stand-in for net.minecraft.client.gui.screens.Screen: only what Atomix uses.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

// A screen over the level: its widgets, keys and mouse, drawn each frame.
public abstract class Screen {
    // title
    protected final Component f_96539_;
    // minecraft, font: set when the screen is opened
    @Nullable
    protected Minecraft f_96541_;
    protected Font f_96547_;
    // width, height of the scaled window
    public int f_96543_;
    public int f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    @Nullable
    private Tooltip tooltipForNextRenderPass;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    // Plain (init(minecraft, width, height)): the screen is opened or resized; its widgets are made again.
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    // init: the screen makes its widgets
    protected void m_7856_() {
    }

    // addRenderableWidget
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> widgets() {
        return Collections.unmodifiableList(widgets);
    }

    // Plain (tick): one client tick while the screen is open.
    public void tick() {
    }

    // render: the widgets
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    // Plain (renderWithTooltip): the screen, then the tooltip a hovered widget asked for, on top.
    public void renderWithTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        tooltipForNextRenderPass = null;
        m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        if (tooltipForNextRenderPass != null) {
            guiGraphics.m_280557_(f_96547_, tooltipForNextRenderPass.getMessage(), mouseX, mouseY);
            tooltipForNextRenderPass = null;
        }
    }

    // Plain (setTooltipForNextRenderPass)
    public void setTooltipForNextRenderPass(Tooltip tooltip) {
        this.tooltipForNextRenderPass = tooltip;
    }

    // renderBackground: the level behind a screen is darkened
    public void m_280273_(GuiGraphics guiGraphics) {
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    // keyPressed: ESC closes the screen
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    // Plain (mouseClicked): the first widget under the mouse takes the click.
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : new ArrayList<>(widgets)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    // Plain (onClose)
    public void onClose() {
        f_96541_.m_91152_(null);
    }

    // Plain (removed): the screen was closed or replaced.
    public void removed() {
    }

    // Plain (getTooltipFromItem): the stack's name, then what its item adds.
    public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        stack.m_41720_().m_7373_(stack, minecraft.f_91073_, lines, TooltipFlag.NORMAL);
        return lines;
    }

    // hasShiftDown: either shift key held on the client (false without a client)
    public static boolean m_96638_() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft != null
                && (minecraft.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT) || minecraft.isKeyDown(GLFW.GLFW_KEY_RIGHT_SHIFT));
    }

    // hasAltDown
    public static boolean m_96639_() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft != null
                && (minecraft.isKeyDown(GLFW.GLFW_KEY_LEFT_ALT) || minecraft.isKeyDown(GLFW.GLFW_KEY_RIGHT_ALT));
    }
}
