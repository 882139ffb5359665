/*
 * A base shape whose area is always 0; Square overrides area.
 */
package geo;

/** A shape with an area; the base class of the sample. */
public class Shape {
    public double area() {
        return 0;
    }
}
