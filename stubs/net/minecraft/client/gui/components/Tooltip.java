// Stand-in for net.minecraft.client.gui.components.Tooltip: only what Atomix uses.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

// The text shown while the mouse is over a widget.
public class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    // create
    public static Tooltip m_257550_(Component message) {
        return new Tooltip(message);
    }

    public Component getMessage() {
        return message;
    }
}
