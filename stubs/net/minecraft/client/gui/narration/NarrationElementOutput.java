// Stand-in for net.minecraft.client.gui.narration.NarrationElementOutput: only what Atomix uses.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

// What a screen reader says for a widget.
public interface NarrationElementOutput {
    // Plain (add with the title type): the widget's title.
    void addTitle(Component title);
}
