// Stand-in for net.minecraft.client.gui.screens.MenuScreens: only what Atomix calls.
package net.minecraft.client.gui.screens;

public class MenuScreens {
}
