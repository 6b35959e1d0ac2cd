/*
 * Layout element with id, label and default rect; the three-argument constructor makes it
 * resizable.
 */
package hu.renvetra.client.screen.layout;

public record GuiLayoutDebugElement(String id, String label, GuiLayoutRect defaultRect, boolean resizable) {

    public GuiLayoutDebugElement(String id, String label, GuiLayoutRect defaultRect) {
        this(id, label, defaultRect, true);
    }
}
