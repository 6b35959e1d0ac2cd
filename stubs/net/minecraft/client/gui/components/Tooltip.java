// Stand-in for net.minecraft.client.gui.components.Tooltip: only what Atomix calls.
package net.minecraft.client.gui.components;

public class Tooltip {
}
