// Stand-in for net.minecraft.client.renderer.Sheets: only what Atomix uses.
package net.minecraft.client.renderer;

import net.minecraft.world.inventory.InventoryMenu;

// Render types for sprites of the block atlas.
public class Sheets {
    // cutoutBlockSheet
    public static RenderType m_110790_() {
        return RenderType.get("entity_cutout", InventoryMenu.f_39692_);
    }
}
