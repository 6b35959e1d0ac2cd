// Stand-in for net.minecraft.client.gui.Font: only what Atomix calls.
package net.minecraft.client.gui;

public class Font {
}
