// Stand-in for net.minecraft.util.Mth: only what Atomix calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** sin (float, radians) */
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }
}
