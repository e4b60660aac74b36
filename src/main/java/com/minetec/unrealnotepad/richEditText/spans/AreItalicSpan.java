/*
 * StyleSpan subclass fixed to italic, giving italic its own span type.
 */
package com.minetec.unrealnotepad.richEditText.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class AreItalicSpan extends StyleSpan {
    public AreItalicSpan() {
        super(Typeface.ITALIC);
    }
}
