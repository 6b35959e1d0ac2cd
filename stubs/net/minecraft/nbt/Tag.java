// Stand-in for net.minecraft.nbt.Tag: the common face of all NBT values.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    /** Matches any numeric tag in contains(key, type). */
    int TAG_ANY_NUMERIC = 99;

    /** Plain: the tag's type id (TAG_* above). */
    byte getId();

    /** copy: a deep copy. */
    Tag m_6426_();

    /** Plain: the value as text (strings unquoted). */
    default String getAsString() {
        return toString();
    }
}
