// Stand-in for net.minecraft.Util: only what Atomix calls.
package net.minecraft;

public final class Util {
    private Util() {
    }

    /** getMillis: a monotonic millisecond clock. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
