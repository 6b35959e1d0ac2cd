// Stand-in for net.minecraft.client.gui.GuiGraphics: only what Atomix calls.
package net.minecraft.client.gui;

public class GuiGraphics {
}
