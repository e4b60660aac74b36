/*
 * Holds one brush per type 0 to 4, indexed by type.
 */
package brush;

/** Stand-in for the drawing-view library's set of brushes, one per type (the library is not served by the registry). */
public class Brushes {
    private final Brush[] brushes = { new Brush(0), new Brush(1), new Brush(2), new Brush(3), new Brush(4) };

    public Brush getBrush(int type) { return brushes[type]; }
}
