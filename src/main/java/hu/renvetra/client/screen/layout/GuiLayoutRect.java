package hu.renvetra.client.screen.layout;

/**
 * A rectangle relative to a screen's left and top position. It is mutable: GuiLayoutStore hands out
 * the stored instance, so move and resize change the layout in place, and copy gives an independent
 * one. Gson writes and reads the four fields by name.
 */
public final class GuiLayoutRect {

    /**
     * Width and height never shrink below one pixel, so a rect stays visible and selectable after
     * any number of ALT+arrow presses.
     */
    private static final int MIN_SIZE = 1;

    private int x;
    private int y;
    private int width;
    private int height;

    public GuiLayoutRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public void move(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }

    /**
     * Grows by the given amounts, or shrinks for negative ones; the top-left corner stays put.
     */
    public void resize(int dw, int dh) {
        this.width = Math.max(MIN_SIZE, this.width + dw);
        this.height = Math.max(MIN_SIZE, this.height + dh);
    }

    public GuiLayoutRect copy() {
        return new GuiLayoutRect(x, y, width, height);
    }

    @Override
    public String toString() {
        return x + "," + y + " " + width + "x" + height;
    }
}
