/*
 * Shows a bitmap scaled to the view's width and lets the user drag a white dot over it, reporting
 * the color of the pixel under the dot. fitBitmap and onMeasure size the image, and onTouchEvent
 * moves the pointer targets. draw then animates the pointer toward those targets, samples the
 * bitmap under it and calls colorListener. A pointer at -100 lies outside the bitmap, so nothing
 * is sampled or drawn until a touch places it.
 */
package com.minetec.unrealnotepad.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.notes.core.listener.ColorListener;
import app.notes.core.widget.AnimatedValue;
import app.notes.core.widget.DisplayUtils;
import app.notes.core.widget.PickerLayoutListener;

public class ColorPickerView extends LinearLayout {

    /**
     * Assigned from outside; while it is null, nothing is drawn and the measured height is left to
     * the layout.
     */
    public Bitmap bitmap;
    public Paint bitmapPaint;
    public Matrix matrix;

    public Paint pointerPaint;
    /**
     * Pointer position in view pixels; current is read as an Integer and moves toward target.
     */
    public AnimatedValue xPointer;
    public AnimatedValue yPointer;
    public int pointerRadius;

    public ColorListener colorListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setClickable(true);
        // A LinearLayout skips its own drawing by default, so this is needed for the draw override
        // to paint the bitmap.
        setWillNotDraw(false);

        xPointer = new AnimatedValue(-1);
        yPointer = new AnimatedValue(-1);
        pointerRadius = DisplayUtils.dpToPx(8f);

        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        pointerPaint = new Paint();
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(Color.WHITE);

        matrix = new Matrix();

        ViewTreeObserver observer = getViewTreeObserver();
        // Registers a PickerLayoutListener holding this view, so it runs after each global layout
        // pass.
        observer.addOnGlobalLayoutListener(new PickerLayoutListener(this));
    }

    /**
     * This method fits the loaded bitmap to the view
     */
    public final void fitBitmap() {
        // Does nothing before the first layout, while the width is still 0.
        if (bitmap != null && getWidth() > 0) {
            //Fit bitmap to view
            float scale = getWidth() / (float) bitmap.getWidth();
            matrix.reset();
            // Moves the bitmap's centre to the origin, scales it to the view width, then moves the
            // centre to (width/2, scaledHeight/2), so the image fills the width from the top edge;
            // a 540x300 bitmap in a 1080-wide view gets scale 2 and is drawn 1080x600 from y 0.
            matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postScale(scale, scale);
            matrix.postTranslate(getWidth() / 2f, bitmap.getHeight() * scale / 2f);

            //Reset pointers
            xPointer.current = xPointer.target = -100;
            yPointer.current = yPointer.target = -100;

            postInvalidate();
        }
    }

    /**
     * This method transfers the pointers to off-screen
     */
    public void resetPointers() {
        xPointer.target = -100;
        xPointer.current = -100;
        yPointer.target = -100;
        yPointer.current = -100;

        postInvalidate();
    }

    /**
     * This method is the override of draw method
     * @param canvas The canvas to draw the view
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (bitmap != null) {
            xPointer.update(false, 0L);
            yPointer.update(false, 0L);
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);

            //Map the pointer position from view coordinates to bitmap coordinates
            int xTranslation = (int) ((float) (Integer) xPointer.current * bitmap.getWidth() / getWidth());
            // Converts view coordinates to bitmap pixels on each axis; with a 1080x600 view over a
            // 540x300 bitmap, a pointer at (540, 300) samples pixel (270, 150), while the reset
            // value -100 gives a negative index that fails the range check.
            int yTranslation = (int) ((float) (Integer) yPointer.current * bitmap.getHeight() / getHeight());

            if (xTranslation >= 0 && xTranslation < bitmap.getWidth() && yTranslation >= 0 && yTranslation < bitmap.getHeight()) {
                int pixel = bitmap.getPixel(xTranslation, yTranslation);
                int red = Color.red(pixel);
                int blue = Color.blue(pixel);
                int green = Color.green(pixel);
                // Alpha is forced to 255, so transparent pixels report an opaque color.
                int argb = Color.argb(255, red, green, blue);

                // Runs on every frame where the pointer is on the bitmap, so setListener must have
                // been called first.
                colorListener.onColorSelected(argb, 0);

                canvas.drawCircle((Integer) xPointer.current, (Integer) yPointer.current, pointerRadius, pointerPaint);
            }

            //Keep redrawing while a pointer has not reached its target
            if (xPointer.current != xPointer.target || yPointer.current != yPointer.target) {
                postInvalidate();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A pointer that is off the image jumps straight to the touch; otherwise only the target
        // moves and startTime restarts the animation.
        if (((Integer) xPointer.current) < 0 || ((Integer) yPointer.current) <= 0) {
            xPointer.current = xPointer.target = (int) event.getX();
            yPointer.current = yPointer.target = (int) event.getY();
        }
        else {
            xPointer.target = (int) event.getX();
            xPointer.startTime = System.currentTimeMillis();

            yPointer.target = (int) event.getY();
            yPointer.startTime = System.currentTimeMillis();
        }

        postInvalidate();

        // Because the view is clickable, the superclass consumes the gesture, so later move events
        // keep arriving here.
        return super.onTouchEvent(event);
    }

    /**
     * This method is the override of onMeasure method
     * @param widthMeasureSpec Layout requirements width
     * @param heightMeasureSpec Layout requirements height
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bitmap != null) {
            //Resize the view to a fit width/height ratio
            int currentWidth = getMeasuredWidth();
            float ratio = (currentWidth / (float) bitmap.getWidth()) * ((float) bitmap.getHeight());
            // Height follows the bitmap's aspect ratio: a width of 1080 with a 540x300 bitmap
            // gives 600.
            setMeasuredDimension(currentWidth, (int) ratio);
        }
    }

    public void setListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }
}
