/*
 * StyleSpan subclass fixed to bold, giving bold its own span type.
 */
package com.minetec.unrealnotepad.richEditText.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class AreBoldSpan extends StyleSpan {
    public AreBoldSpan() {
        super(Typeface.BOLD);
    }
}
