// Stand-in for net.minecraft.client.gui.components.AbstractWidget: only what Atomix uses.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

// A rectangle on a screen that draws itself and can be clicked.
public abstract class AbstractWidget {
    private int x;
    private int y;
    // width, height
    public int f_93618_;
    public int f_93619_;
    // isHovered
    protected boolean f_93622_;
    // active: takes clicks (inactive widgets are drawn greyed)
    public boolean f_93623_ = true;
    // visible
    public boolean f_93624_ = true;
    private Component message;
    @Nullable
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    // getX, getY
    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    // getMessage
    public Component m_6035_() {
        return message;
    }

    // setMessage
    public void m_93666_(Component message) {
        this.message = message;
    }

    // setTooltip
    public void m_257544_(@Nullable Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    // isHoveredOrFocused
    public boolean m_198029_() {
        return f_93622_;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    // render: the widget draws itself; a hovered widget with a tooltip hands it to the screen, which
    // draws it on top once the whole screen is drawn.
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) {
            return;
        }
        f_93622_ = isMouseOver(mouseX, mouseY);
        m_87963_(guiGraphics, mouseX, mouseY, partialTick);
        Minecraft minecraft = Minecraft.m_91087_();
        if (f_93622_ && tooltip != null && minecraft != null && minecraft.f_91080_ != null) {
            minecraft.f_91080_.setTooltipForNextRenderPass(tooltip);
        }
    }

    // renderWidget
    protected abstract void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    // Plain (mouseClicked): a left click inside an active widget presses it.
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || !isMouseOver(mouseX, mouseY)) {
            return false;
        }
        onClick(mouseX, mouseY);
        return true;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    // updateWidgetNarration
    protected abstract void m_168797_(NarrationElementOutput narrationElementOutput);

    // defaultButtonNarrationText: the widget's message as its title
    protected void m_168802_(NarrationElementOutput narrationElementOutput) {
        narrationElementOutput.addTitle(message);
    }
}
