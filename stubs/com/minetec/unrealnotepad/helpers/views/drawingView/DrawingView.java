package com.minetec.unrealnotepad.helpers.views.drawingView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import brush.BrushSettings;
import history.ActionItem;
import history.ActionStack;

/**
 * Stand-in for the third-party drawing view the doodle panel uses (the library is not served by the registry),
 * with only what DoodleFragment calls. Strokes of the selected brush are drawn as paths into {@link #getBitmap()},
 * shown over the background colour and image; with undo/redo on, each stroke leaves the pixels it covered in the
 * {@link ActionStack}, and the listener hears of each finished stroke.
 */
public class DrawingView extends View {
    /** Whether a stroke is being drawn now. */
    public static class Gesture {
        private boolean active;

        public boolean isActive() { return active; }
    }

    public interface OnDrawListener {
        void onStrokeDrawn();
    }

    private final BrushSettings brushSettings = new BrushSettings();
    private final Gesture gesture = new Gesture();
    /** Copies pixels as they are (transparent ones too): history patches are drawn back with it. */
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;
    private Bitmap before;
    private Bitmap backgroundBitmap;
    private int backgroundColor = Color.WHITE;
    private ActionStack actionStack;
    private boolean backgroundSaved;
    private OnDrawListener onDrawListener;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0 || (bitmap != null && bitmap.getWidth() == w && bitmap.getHeight() == h)) return;
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        if (old != null) canvas.drawBitmap(old, 0f, 0f, null);
    }

    @Override
    protected void onDraw(Canvas c) {
        c.drawColor(backgroundColor);
        if (backgroundBitmap != null) c.drawBitmap(backgroundBitmap, 0f, 0f, null);
        if (bitmap != null) c.drawBitmap(bitmap, 0f, 0f, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gesture.active = true;
                before = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                path.reset();
                path.moveTo(x, y);
                path.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                canvas.drawBitmap(before, 0f, 0f, paint);
                gesture.active = false;
                invalidate();
                return true;
            default:
                return true;
        }
        // The stroke so far is drawn again over the pixels from before it, so see-through brushes do not pile up.
        canvas.drawBitmap(before, 0f, 0f, paint);
        canvas.drawPath(path, brushSettings.paint(getResources().getDisplayMetrics().density));
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            gesture.active = false;
            if (actionStack != null) actionStack.addAction(new ActionItem(before, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())));
            if (onDrawListener != null) onDrawListener.onStrokeDrawn();
        }
        return true;
    }

    public BrushSettings getBrushSettings() { return brushSettings; }

    public Gesture getGesture() { return gesture; }

    public Bitmap getBitmap() { return bitmap; }

    public Canvas getCanvas() { return canvas; }

    public Paint getPaint() { return paint; }

    public int getBackgroundColor() { return backgroundColor; }

    public Bitmap getBackgroundBitmap() { return backgroundBitmap; }

    public ActionStack getActionStack() { return actionStack; }

    public void setUndoAndRedoEnable(boolean enabled) { actionStack = enabled ? new ActionStack() : null; }

    public boolean isBackgroundSaved() { return backgroundSaved; }

    public void setBackgroundSaved(boolean saved) { backgroundSaved = saved; }

    public void setBackgroundImage(Bitmap image) {
        backgroundBitmap = image;
        invalidate();
    }

    public void setDrawingBackground(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setOnDrawListener(OnDrawListener listener) { onDrawListener = listener; }
}
