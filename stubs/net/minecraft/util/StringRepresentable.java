// Stand-in for net.minecraft.util.StringRepresentable: a value with a stable serialized name.
package net.minecraft.util;

public interface StringRepresentable {
    /** getSerializedName: the lowercase name stored in block state data. */
    String m_7912_();
}
