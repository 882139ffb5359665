/*
 * Holds an array of squares and a Canvas, so geo and geo.view depend on each other.
 */
package geo;

import geo.view.Canvas;

/** A drawing of squares: uses Square, and refers to its Canvas, which refers back. */
public class Drawing {
    private Square[] squares;
    private Canvas canvas;

    public Drawing(Square[] squares, Canvas canvas) {
        this.squares = squares;
        this.canvas = canvas;
    }

    public double area() {
        double a = 0;
        // Adds each square's area in turn; an empty array gives 0.0.
        for (int i = 0; i < squares.length; i++) {
            a += squares[i].area();
        }
        return a;
    }
}
