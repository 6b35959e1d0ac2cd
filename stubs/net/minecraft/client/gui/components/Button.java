// Stand-in for net.minecraft.client.gui.components.Button: only what Atomix calls.
package net.minecraft.client.gui.components;

public class Button {
}
