// Stand-in for net.minecraft.core.Holder: only what Atomix uses (Item.m_204114_().m_203656_(tag)).
package net.minecraft.core;

import java.util.function.Predicate;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    // value
    T m_203334_();

    // is(TagKey)
    boolean m_203656_(TagKey<T> tag);

    class Reference<T> implements Holder<T> {
        private final T value;
        private final Predicate<TagKey<T>> tagTest;

        public Reference(T value, Predicate<TagKey<T>> tagTest) {
            this.value = value;
            this.tagTest = tagTest;
        }

        @Override
        public T m_203334_() {
            // Returns the value even when null; the game's Reference throws when unbound.
            return value;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return tag != null && tagTest.test(tag);
        }
    }
}
