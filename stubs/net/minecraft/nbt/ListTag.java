// Stand-in for net.minecraft.nbt.ListTag: an ordered list of tags of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();
    private byte elementType = TAG_END;

    /** Plain: the type of the elements (TAG_END while empty). */
    public byte getElementType() {
        return elementType;
    }

    // A list holds one element type; replacing the only element may change it.
    private void check(Tag tag, boolean replacingOnlyElement) {
        if (tag.getId() == TAG_END) {
            throw new UnsupportedOperationException("Can't add an end tag to a list");
        }
        if (elementType != TAG_END && tag.getId() != elementType && !replacingOnlyElement) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + elementType);
        }
    }

    @Override
    public Tag get(int index) {
        return items.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        check(tag, items.size() == 1);
        elementType = tag.getId();
        return items.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag, false);
        elementType = tag.getId();
        items.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag removed = items.remove(index);
        if (items.isEmpty()) {
            elementType = TAG_END;
        }
        return removed;
    }

    @Override
    public int size() {
        return items.size();
    }

    /** getCompound: the compound at index, or an empty one when it is something else. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** Plain: the text at index, or "" when absent. */
    public String getString(int index) {
        return index >= 0 && index < items.size() ? items.get(index).getAsString() : "";
    }

    /** Plain: the int at index, or 0 when absent or not a number. */
    public int getInt(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof NumericTag tag ? tag.getAsInt() : 0;
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : items) {
            copy.add(tag.m_6426_());
        }
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ListTag list && list.items.equals(items);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            text.append(i == 0 ? "" : ",").append(items.get(i));
        }
        return text.append(']').toString();
    }
}
