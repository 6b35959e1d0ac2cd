// Stand-in for net.minecraft.client.gui.narration.NarrationElementOutput: only what Atomix calls.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
