/*
 * Applies and removes background highlight over an Editable range with UnBackgroundColorSpan,
 * keeping each highlighted run as one span. applyStyleBgColor is the entry point. Enabling either
 * recolors a span that already encloses the selection or calls mergeSpans, which joins the
 * selection with spans at its ends. Disabling trims or splits each overlapping span around the
 * selection. New spans take their color from the bgColor field, which changeBgColor replaces, and
 * are set with SPAN_EXCLUSIVE_INCLUSIVE, so text typed at a run's end is highlighted and text
 * typed at its start is not.
 */
package com.minetec.unrealnotepad.helpers.views.unRichEditor.spans

import android.text.Editable
import android.text.Spanned
import android.text.style.BackgroundColorSpan

class UnBackgroundColorSpan(
    private var bgColor: Int
) : BackgroundColorSpan(bgColor) {

    /**
     * Joins [start, end] with a span found at either end point and replaces every span in between
     * with one span in bgColor, whatever colors they had. Example: a span 0..5, selection 3..10
     * and nothing at 10 give realStart 0 and a single new span 0..10.
     */
    fun mergeSpans(editable: Editable, start: Int, end: Int) {

        val firstSegment = editable.getSpans(start, start, UnBackgroundColorSpan::class.java).let {
            if (it.isNotEmpty()) it[0] else null
        }

        val lastSegment = editable.getSpans(end, end, UnBackgroundColorSpan::class.java).let {
            if (it.isNotEmpty()) it[0] else null
        }

        // Bounds are read before removeAllSpans detaches the spans; each is used only when its
        // segment is non-null.
        val realStart = editable.getSpanStart(firstSegment)
        val realEnd = editable.getSpanEnd(lastSegment)

        removeAllSpans(editable, start, end)

        if (firstSegment != null && lastSegment != null)
            editable.setSpan(UnBackgroundColorSpan(this.bgColor), realStart, realEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        else if (firstSegment != null && lastSegment == null)
            editable.setSpan(UnBackgroundColorSpan(this.bgColor), realStart, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        else if (firstSegment == null && lastSegment != null)
            editable.setSpan(UnBackgroundColorSpan(this.bgColor), start, realEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        else
            editable.setSpan(UnBackgroundColorSpan(this.bgColor), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    }

    fun applyStyleBgColor(enable: Boolean, editable: Editable, selectionStart: Int, selectionEnd: Int) {
        if (enable) {
            /** To Enable BackgroundColorSpan */
            if (selectionEnd > selectionStart) {
                val storedSpans = editable.getSpans(selectionStart, selectionEnd, UnBackgroundColorSpan::class.java)

                // Only the first span returned is tested for enclosing the selection; any other
                // case goes to mergeSpans.
                val containedSpan = storedSpans.getOrNull(0)
                if (containedSpan != null) {
                    val spanStart = editable.getSpanStart(containedSpan)
                    val spanEnd = editable.getSpanEnd(containedSpan)

                    // The selection lies wholly inside a highlight, so that span's full extent is
                    // re-set in the current bgColor. Example: span 2..12 and selection 4..8 give a
                    // new span 2..12.
                    if (spanStart <= selectionStart && spanEnd >= selectionEnd) {
                        removeAllSpans(editable, selectionStart, selectionEnd)
                        editable.setSpan(
                            UnBackgroundColorSpan(this.bgColor),
                            spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )

                        return
                    }
                }

                mergeSpans(editable, selectionStart, selectionEnd)
            }
        } else {
            /** To Disable BackgroundColorSpan */
            if (selectionEnd > selectionStart) {
                val storedSpans =
                    editable.getSpans(selectionStart, selectionEnd, UnBackgroundColorSpan::class.java)

                // Every overlapping span is adjusted.
                storedSpans.forEach {
                    val spanStart = editable.getSpanStart(it)
                    val spanEnd = editable.getSpanEnd(it)

                    // Selection after span
                    //                  +-----+
                    // -----------------
                    if (selectionStart >= spanEnd) {
                        // If a returned span ends at or before selectionStart, the same span
                        // object is re-attached ending at selectionStart - 1, so span 0..5 with
                        // selection 5..9 becomes 0..4. If setSpan throws, the exception is ignored
                        // and the span stays removed.
                        editable.removeSpan(it)

                        try {
                            editable.setSpan(
                                it,
                                spanStart,
                                selectionStart - 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                            )
                        } catch (_: Exception) {
                        }
                    }
                    // Selection Covers Span
                    // +--------------+
                    // -------------------
                    else if (selectionStart <= spanStart && selectionEnd >= spanEnd) {
                        editable.removeSpan(it)
                    }
                    // Selected Middle
                    //       +----+  (2 to 3)
                    // --------------- (1 to 4)
                    else if (selectionStart > spanStart && selectionEnd < spanEnd) {
                        // The outer pieces keep the removed span's own backgroundColor rather than
                        // bgColor.
                        editable.removeSpan(it)

                        editable.setSpan(
                            UnBackgroundColorSpan(it.backgroundColor),
                            spanStart,
                            selectionStart,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                        )

                        editable.setSpan(
                            UnBackgroundColorSpan(it.backgroundColor),
                            selectionEnd,
                            spanEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                        )
                    }
                    // Selected Left
                    // +--+    (1 to 2)
                    // ------- (1 to 3)
                    else if (selectionStart <= spanStart && selectionEnd < spanEnd) {
                        // The covering case was taken above, so here the selection ends inside the
                        // span and only its tail from selectionEnd survives.
                        editable.removeSpan(it)

                        editable.setSpan(
                            UnBackgroundColorSpan(it.backgroundColor),
                            selectionEnd,
                            spanEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                        )
                    }
                    // Selected Right
                    //      +--+  (2 to 3)
                    // ------- (1 to 3)
                    else if (selectionStart > spanStart && selectionEnd >= spanEnd) {
                        // The selection starts inside the span and reaches its end or beyond, so
                        // only the head from spanStart to selectionStart is kept.
                        editable.removeSpan(it)

                        editable.setSpan(
                            UnBackgroundColorSpan(it.backgroundColor),
                            spanStart,
                            selectionStart,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                        )
                    }
                }
            }
        }
    }

    /**
     * Only spans this instance creates afterwards use the new value; spans already in the Editable
     * keep their color.
     */
    fun changeBgColor(_bgColor: Int) {
        bgColor = _bgColor
    }

    /**
     * Removes every UnBackgroundColorSpan overlapping [start, end], of any color; mergeSpans and
     * the recolor path both rely on it to clear the range first.
     */
    fun removeAllSpans(editable: Editable, start: Int, end: Int) {
        editable.getSpans(start, end, UnBackgroundColorSpan::class.java).let {
            if (it != null && it.isNotEmpty()) {
                it.forEach { span ->
                    editable.removeSpan(span)
                }
            }
        }
    }
}
