// Stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: only what Atomix calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.client.gui.screens.Screen;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements net.minecraft.client.gui.screens.inventory.MenuAccess<T> {
}
