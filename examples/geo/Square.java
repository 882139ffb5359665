/*
 * A Shape with a side, whose area is the side squared: a side of 3 gives 9.0.
 */
package geo;

/** A square: extends Shape of another file. */
public class Square extends Shape {
    private double side;

    public Square(double side) {
        this.side = side;
    }

    public double area() {
        return side * side;
    }
}
