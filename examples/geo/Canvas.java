/*
 * Keeps the last drawing shown and prints its area, so geo.view depends back on geo.
 */
package geo.view;

import geo.Drawing;

/** The canvas a drawing is shown on; it refers back to the drawing. */
public class Canvas {
    private Drawing drawing;

    public void show(Drawing drawing) {
        this.drawing = drawing;
        System.out.println("area " + drawing.area());
    }
}
