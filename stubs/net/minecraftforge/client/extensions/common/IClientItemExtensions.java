// Stand-in for net.minecraftforge.client.extensions.common.IClientItemExtensions: only what Atomix uses.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    // The extensions an item gave through Item.initializeClient (DEFAULT when none).
    static IClientItemExtensions of(Item item) {
        return item.getClientExtensions();
    }

    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.m_41720_());
    }

    // The item's own renderer; null means the item has none and draws as a plain item.
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
