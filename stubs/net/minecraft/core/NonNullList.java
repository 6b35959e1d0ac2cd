// Stand-in for net.minecraft.core.NonNullList: a fixed-size list that refuses null and clears to its default.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;
    private final E defaultValue;

    private NonNullList(int size, E defaultValue) {
        this.items = new Object[size];
        this.defaultValue = defaultValue;
        Arrays.fill(items, defaultValue);
    }

    /** withSize(size, fill) */
    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        return new NonNullList<>(size, Objects.requireNonNull(fill));
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        Objects.checkIndex(index, items.length);
        return (E) items[index];
    }

    @Override
    public E set(int index, E value) {
        Objects.requireNonNull(value);
        E old = get(index);
        items[index] = value;
        return old;
    }

    @Override
    public int size() {
        return items.length;
    }

    /** Puts every element back to the default value (the size stays). */
    @Override
    public void clear() {
        Arrays.fill(items, defaultValue);
    }
}
