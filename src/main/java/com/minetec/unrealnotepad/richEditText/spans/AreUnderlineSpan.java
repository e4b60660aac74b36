/*
 * Empty UnderlineSpan subclass, giving underline its own distinct span type.
 */
package com.minetec.unrealnotepad.richEditText.spans;

import android.text.style.UnderlineSpan;

public class AreUnderlineSpan extends UnderlineSpan {
}
