// Stand-in for net.minecraft.client.gui.components.AbstractButton: only what Atomix uses.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

// A widget that does something when pressed.
public abstract class AbstractButton extends AbstractWidget {
    private static final ResourceLocation WIDGETS = new ResourceLocation("minecraft", "textures/gui/widgets.png");

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    // onPress
    public abstract void m_5691_();

    @Override
    public void onClick(double mouseX, double mouseY) {
        m_5691_();
    }

    // renderWidget: the vanilla button face (inactive, normal or hovered row of the widgets texture)
    // with the message centred on it.
    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int row = !f_93623_ ? 0 : m_198029_() ? 2 : 1;
        guiGraphics.m_280163_(WIDGETS, m_252754_(), m_252907_(), 0.0F, 46 + row * 20, f_93618_, f_93619_, 256, 256);
        int color = f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0;
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2,
                m_252907_() + (f_93619_ - 8) / 2, color);
    }
}
