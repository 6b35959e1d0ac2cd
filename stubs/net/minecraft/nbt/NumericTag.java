// Stand-in for Minecraft's numeric tags (ByteTag, IntTag, LongTag): one number with its type id.
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    private NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    /** Plain: the tags for a byte, an int and a long. */
    public static NumericTag ofByte(byte value) {
        return new NumericTag(TAG_BYTE, value);
    }

    public static NumericTag ofInt(int value) {
        return new NumericTag(TAG_INT, value);
    }

    public static NumericTag ofLong(long value) {
        return new NumericTag(TAG_LONG, value);
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public NumericTag m_6426_() {
        return this; // immutable
    }

    public long getAsLong() {
        return value.longValue();
    }

    public int getAsInt() {
        return value.intValue();
    }

    public byte getAsByte() {
        return value.byteValue();
    }

    @Override
    public String getAsString() {
        // Gives the bare number; the game's numeric tags give their SNBT text with suffix, such as
        // 1b or 5L.
        return value.toString();
    }

    @Override
    public String toString() {
        return value + (id == TAG_BYTE ? "b" : id == TAG_LONG ? "L" : "");
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumericTag tag && tag.id == id && tag.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
