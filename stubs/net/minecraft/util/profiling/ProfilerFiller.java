// Stand-in for net.minecraft.util.profiling.ProfilerFiller: section markers, no measuring.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    /** EMPTY: a profiler that records nothing. */
    ProfilerFiller f_18554_ = new ProfilerFiller() {
    };

    /** Plain */
    default void push(String section) {
    }

    /** Plain */
    default void pop() {
    }
}
