/*
 * Quote span that draws a filled vertical bar in the paint's current color, shifted right by
 * INDENT, and reserves a fixed leading margin for quoted paragraphs. All sizes are dp values
 * converted to pixels once per span instance.
 */
package com.minetec.unrealnotepad.richEditText.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.QuoteSpan;

import richtext.editor.core.util.DisplayUtils;

public class AreQuoteSpan extends QuoteSpan {

    private final int LEADING_MARGIN = DisplayUtils.dpToPx(18);
    private final int INDENT = DisplayUtils.dpToPx(20);
    private final int QUOTE_THICKNESS = DisplayUtils.dpToPx(5);
    private final int TOP_MARGIN = DisplayUtils.dpToPx(6);


    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // The shift is undone at the end, so later leading-margin drawing is not offset.
        c.translate(INDENT, 0);

        Paint.Style style = p.getStyle();
        int color = p.getColor();

        p.setStyle(Paint.Style.FILL);
        // Resetting to the color just read draws the bar in whatever color the paint already has.
        p.setColor(color);

        // The bar starts TOP_MARGIN above the line top; its width is QUOTE_THICKNESS plus 2 for
        // dir 1 or minus 2 for dir -1. At density 2, left to right, that spans x to x+12.
        c.drawRect(x, top - TOP_MARGIN, x + dir * 2
                + QUOTE_THICKNESS, bottom, p);

        p.setStyle(style);
        p.setColor(color);

        c.translate(-INDENT, 0);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The margin ignores first: 18dp + 30dp = 48dp on every line.
        return LEADING_MARGIN + DisplayUtils.dpToPx(30f);
    }
}
