// Stand-in for net.minecraft.world.level.material.MapColor: only what Atomix uses.
package net.minecraft.world.level.material;

/** A map colour: its id and RGB value. */
public class MapColor {
    // NONE
    public static final MapColor f_283808_ = new MapColor(0, 0x000000);
    /** Plain. */
    public static final MapColor GRASS = new MapColor(1, 0x7FB238);
    /** Plain. */
    public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
    /** Plain. */
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    /** Plain. */
    public static final MapColor STONE = new MapColor(11, 0x707070);
    /** Plain. */
    public static final MapColor DIRT = new MapColor(10, 0x976D4D);
    /** Plain. */
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);
    // METAL
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7);
    // PLANT
    public static final MapColor f_283915_ = new MapColor(7, 0x007C00);
    // COLOR_PURPLE
    public static final MapColor f_283889_ = new MapColor(24, 0x7F3FB2);

    private final int id;
    private final int col;

    public MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }

    /** Plain accessors. */
    public int getId() { return id; }
    public int getColor() { return col; }
}
