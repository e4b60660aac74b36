/*
 * At density 2 the default size 0.05 gives 0.05 × 80 × 2 = 8 px; tiny sizes stay at 1 px.
 */
package brush;

import android.graphics.Paint;

/**
 * Stand-in for the drawing-view library's brush settings (the library is not served by the registry): the
 * selected brush type, its size between 0 and 1 (a share of 80 dp), and the colour, which {@link #commit()}
 * hands to every brush.
 */
public class BrushSettings {
    private final Brushes provider = new Brushes();
    private int brushType;
    private float size = 0.05f;
    private int color = 0xFF000000;

    public int getBrushType() { return brushType; }

    public void setBrushType(int brushType) { this.brushType = brushType; }

    public float getSize() { return size; }

    public void setSize(float size) { this.size = size; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public Brushes getProvider() { return provider; }

    public void commit() {
        for (int type = 0; type < 5; type++) provider.getBrush(type).setColor(color);
    }

    /** The paint of the selected brush at the set size; density is the display's pixels per dp. */
    public Paint paint(float density) {
        return provider.getBrush(brushType).paint(Math.max(1f, size * 80 * density));
    }
}
