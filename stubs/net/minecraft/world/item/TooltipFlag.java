// Stand-in for net.minecraft.world.item.TooltipFlag: only what Atomix uses.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    // isAdvanced
    boolean m_7050_();
}
