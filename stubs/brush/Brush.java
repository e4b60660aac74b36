/*
 * Builds a round-capped stroke Paint for each brush type; types other than 1 to 4 keep the plain
 * pen paint.
 */
package brush;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Stand-in for one brush of the drawing-view library (the library is not served by the registry): its type
 * (0 pen, 1 pencil, 2 calligraphy, 3 air brush, 4 eraser) and colour, and the paint a stroke of it is drawn with.
 */
public class Brush {
    private final int type;
    private int color = 0xFF000000;

    Brush(int type) { this.type = type; }

    public void setColor(int color) { this.color = color; }

    /** The paint for a stroke of the given width in pixels. */
    Paint paint(float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        switch (type) {
            case 1: paint.setStrokeWidth(Math.max(1f, width / 2)); paint.setAlpha(0xB0); break;
            case 2: paint.setStrokeCap(Paint.Cap.SQUARE); paint.setStrokeJoin(Paint.Join.MITER); break;
            case 3: paint.setAlpha(0x50); paint.setStrokeWidth(width * 2); break;
            case 4: paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); paint.setStrokeWidth(width * 2); break;
        }
        return paint;
    }
}
