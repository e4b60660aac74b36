/*
 * Recolors a selection's text with UnForegroundColorSpan while keeping neighbouring colors and
 * joining runs that already share the new color. applyFontColor looks at spans in a window one
 * character wider than the selection. It takes the span with the smallest start as the left
 * neighbour and another as the right neighbour. It then chooses one of four rewrites by which
 * neighbours match this instance's fontColor. Each rewrite clears its range with the companion
 * removeColorSpans before setting the replacement span, and with no spans in the window the
 * selection just gets a new span.
 */
package com.minetec.unrealnotepad.helpers.views.unRichEditor.spans

import android.text.Editable
import android.text.Spanned
import android.text.style.ForegroundColorSpan

class UnForegroundColorSpan(private val fontColor: Int) : ForegroundColorSpan(fontColor) {

    companion object {
        /**
         * Removes every UnForegroundColorSpan overlapping the range, of any color; null or blank
         * input is ignored and reversed bounds are swapped.
         */
        fun removeColorSpans(editable: Editable?, start: Int, end: Int) {
            if (editable == null || editable.isBlank()) {
                return
            }

            val actualStart = if (start > end) end else start
            val actualEnd = if (end >= start) end else start

            val spans = editable.getSpans(actualStart, actualEnd, UnForegroundColorSpan::class.java)

            if (spans != null && spans.isNotEmpty()) {
                spans.forEach {
                    editable.removeSpan(it)
                }
            }
        }
    }

    fun applyFontColor(editable: Editable, selectionStart: Int, selectionEnd: Int) {
        // Widened by one character on each side, within 0 and the length, so spans that only touch
        // the selection count too; selection 4..8 queries 3..9.
        var actualStart = if (selectionStart > 0) selectionStart - 1 else selectionStart
        var actualEnd = if (selectionEnd < editable.length) selectionEnd + 1 else selectionEnd

        val storedSpans = editable.getSpans(actualStart, actualEnd, UnForegroundColorSpan::class.java)
        if (storedSpans != null && storedSpans.isNotEmpty()) {
            var nearestStartSpan: UnForegroundColorSpan? = null
            var nearestEndSpan: UnForegroundColorSpan? = null
            var nearestSpanStart = Int.MAX_VALUE
            var nearestSpanEnd = -1
            // Start of the last span taken as right neighbour. A span, in getSpans order, replaces
            // it when its start is no smaller, and the largest end seen this way becomes
            // nearestSpanEnd.
            var latestSpanStart = -1

            storedSpans.forEach {
                val nearSpanStart = editable.getSpanStart(it)

                if (nearSpanStart < nearestSpanStart) {
                    nearestStartSpan = it
                    nearestSpanStart = nearSpanStart
                }

                if (nearSpanStart >= latestSpanStart) {
                    val nearSpanEnd = editable.getSpanEnd(it)

                    if (nearSpanEnd > nearestSpanEnd) {
                        nearestSpanEnd = nearSpanEnd
                    }
                    nearestEndSpan = it
                    latestSpanStart = nearSpanStart
                }
            }

            // These locals are written inside the forEach lambda, so Kotlin cannot smart-cast
            // them; hence this check and the ?. and !! below.
            if (nearestStartSpan == null || nearestEndSpan == null) return
            // The rewritten range always reaches at least selectionEnd.
            if (selectionEnd > nearestSpanEnd) nearestSpanEnd = selectionEnd

            val nearStartColor = nearestStartSpan?.fontColor
            val nearEndColor = nearestEndSpan?.fontColor

            // Both neighbours already have fontColor, so everything becomes one span from
            // min(selectionStart, nearestSpanStart) to nearestSpanEnd.
            if (nearStartColor == this.fontColor && nearEndColor == this.fontColor) {
                if (selectionStart < nearestSpanStart) nearestSpanStart = selectionStart
                removeColorSpans(editable, nearestSpanStart, nearestSpanEnd)

                editable.setSpan(
                    UnForegroundColorSpan(this.fontColor),
                    if (nearestSpanStart > nearestSpanEnd) nearestSpanEnd else nearestSpanStart,
                    if (nearestSpanEnd >= nearestSpanStart) nearestSpanEnd else nearestSpanStart,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                )
            } else if (nearStartColor == this.fontColor) {
                // Only the left neighbour matches, so its color is stretched to selectionEnd and
                // the right neighbour's color fills selectionEnd to nearestSpanEnd.
                removeColorSpans(editable, nearestSpanStart, selectionEnd)
                editable.setSpan(
                    UnForegroundColorSpan(nearStartColor!!),
                    if (nearestSpanStart > selectionEnd) selectionEnd else nearestSpanStart,
                    if (selectionEnd >= nearestSpanStart) selectionEnd else nearestSpanStart,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )

                removeColorSpans(editable, selectionEnd, nearestSpanEnd)
                editable.setSpan(
                    UnForegroundColorSpan(nearEndColor!!),
                    if (selectionEnd > nearestSpanEnd) nearestSpanEnd else selectionEnd,
                    if (nearestSpanEnd >= selectionEnd) nearestSpanEnd else selectionEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                )
            } else if (nearEndColor == this.fontColor) {
                // Only the right neighbour matches, so the left color stops at selectionStart and
                // the right neighbour's color, which is fontColor, covers selectionStart to
                // nearestSpanEnd.
                removeColorSpans(editable, nearestSpanStart, selectionStart)
                editable.setSpan(
                    UnForegroundColorSpan(nearStartColor!!),
                    if (nearestSpanStart > selectionStart) selectionStart else nearestSpanStart,
                    if (selectionStart >= nearestSpanStart) selectionStart else nearestSpanStart,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )

                removeColorSpans(editable, selectionStart, nearestSpanEnd)
                editable.setSpan(
                    UnForegroundColorSpan(nearEndColor!!),
                    if (selectionStart > nearestSpanEnd) nearestSpanEnd else selectionStart,
                    if (nearestSpanEnd >= selectionStart) nearestSpanEnd else selectionStart,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                )
            } else {
                /**
                 * For Example :
                 *
                 * Already Colors are Two.
                 * Those are (1 to 5) with Blue and (6 to 10) with Red
                 *
                 * Currently Selected (4 to 8)
                */

                if (nearestSpanStart >= 0 && selectionStart > 0 && nearestSpanStart != selectionStart && selectionStart > nearestSpanStart) {
                    // The left remainder is kept only when the left neighbour starts before the
                    // selection. Tracing the example above: the window is 3..9, blue at 1 is the
                    // left neighbour, and red raises nearestSpanEnd to 10. setSpan then places
                    // blue 1..4, red 8..10 and the new color 4..8.
                    removeColorSpans(editable, nearestSpanStart, selectionStart)
                    editable.setSpan(
                        UnForegroundColorSpan(nearStartColor!!),
                        if (nearestSpanStart > selectionStart) selectionStart else nearestSpanStart,
                        if (selectionStart >= nearestSpanStart) selectionStart else nearestSpanStart,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                    )

                }

                // The right remainder is kept only when the right neighbour extends past the
                // selection.
                if (nearestSpanEnd > selectionEnd) {
                    removeColorSpans(editable, selectionEnd, nearestSpanEnd)
                    editable.setSpan(
                        UnForegroundColorSpan(nearEndColor!!),
                        if (selectionEnd > nearestSpanEnd) nearestSpanEnd else selectionEnd,
                        if (nearestSpanEnd < selectionEnd) selectionEnd else nearestSpanEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                    )
                }

                removeColorSpans(editable, selectionStart, selectionEnd)
                // INCLUSIVE_INCLUSIVE lets typing at either edge of the new run take its color,
                // while the kept neighbours use flags that are exclusive on the side facing it.
                editable.setSpan(
                    UnForegroundColorSpan(this.fontColor),
                    if (selectionStart > selectionEnd) selectionEnd else selectionStart,
                    if (selectionEnd >= selectionStart) selectionEnd else selectionStart,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                )
            }
        } else {
            // With no spans near the selection, this stops on blank text or a negative bound and
            // otherwise colors the selection with one new span.
            if (editable.isBlank() || selectionStart < 0 || selectionEnd < 0) return

            removeColorSpans(editable, selectionStart, selectionEnd)
            editable.setSpan(
                UnForegroundColorSpan(this.fontColor),
                if (selectionStart > selectionEnd) selectionEnd else selectionStart,
                if (selectionEnd >= selectionStart) selectionEnd else selectionStart,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }
    }
}
