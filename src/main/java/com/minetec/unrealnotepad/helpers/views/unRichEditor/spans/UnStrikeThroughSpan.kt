/*
 * Adds or removes strikethrough over an Editable range with UnStrikeThroughSpan, keeping
 * struck-through runs joined into single spans. applyStyleStrikeThrough is the entry point.
 * Enabling a selection either returns because an enclosing span exists or merges through the
 * companion mergeSpans, and enabling at a cursor only clears an empty span there. Disabling cuts
 * each overlapping span back to the parts outside the selection. Its <= and >= tests send a
 * selection that runs past a span edge to the cover, left or right branch. mergeSpans keeps no
 * state, so it is called without an instance.
 */
package com.minetec.unrealnotepad.helpers.views.unRichEditor.spans

import android.text.Editable
import android.text.Spanned
import android.text.style.StrikethroughSpan

class UnStrikeThroughSpan : StrikethroughSpan() {

    companion object {
        /**
         * Extends [start, end] to the outer bounds of any span at either end point, clears all
         * strikethrough spans inside, then sets one. Example: span 1..4 at start 3 and span 8..12
         * at end 10 give one span 1..12.
         */
        fun mergeSpans(editable: Editable, start: Int, end: Int) {
            val firstSegment = editable.getSpans(start, start, UnStrikeThroughSpan::class.java).let {
                if (it.isNotEmpty()) it[0] else null
            }

            val lastSegment = editable.getSpans(end, end, UnStrikeThroughSpan::class.java).let {
                if (it.isNotEmpty()) it[0] else null
            }

            // Taken before removal; each is used only when its segment was found.
            val realStart = editable.getSpanStart(firstSegment)
            val realEnd = editable.getSpanEnd(lastSegment)

            editable.getSpans(start, end, UnStrikeThroughSpan::class.java)?.let {
                if (it.isNotEmpty())
                    it.forEach { span -> editable.removeSpan(span) }
            }

            if (firstSegment != null && lastSegment != null)
                editable.setSpan(UnStrikeThroughSpan(), realStart, realEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            else if (firstSegment != null && lastSegment == null)
                editable.setSpan(UnStrikeThroughSpan(), realStart, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            else if (firstSegment == null && lastSegment != null)
                editable.setSpan(UnStrikeThroughSpan(), start, realEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            else
                editable.setSpan(UnStrikeThroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }

    fun applyStyleStrikeThrough(enable: Boolean, editable: Editable, selectionStart: Int, selectionEnd: Int) {
        if (enable) {
            /** To Enable StrikeThroughSpan */
            val storedSpans = editable.getSpans(selectionStart, selectionEnd, UnStrikeThroughSpan::class.java)

            // storedSpans serves both branches; with start equal to end it holds only spans at the
            // cursor.
            if (selectionEnd > selectionStart) {
                storedSpans.getOrNull(0)?.let {
                    // Nothing to add when the first overlapping span already spans the whole
                    // selection.
                    if (editable.getSpanStart(it) <= selectionStart && editable.getSpanEnd(it) >= selectionEnd) {
                        return
                    }
                }
                mergeSpans(editable, selectionStart, selectionEnd)
            } else {
                /** Its Cursor Point **/

                //Get Nearest Spans
                val spans = storedSpans

                if (spans.isNotEmpty()) {
                    //To Check Nearest Span
                    var nearestSpan = spans[0]
                    // The loop settles on the span with the greatest start, and only an empty one
                    // (start >= end) is removed. Example: spans 0..9 and 6..6 at cursor 6 remove
                    // 6..6 and keep 0..9.
                    var nearestSpanStart = editable.getSpanStart(nearestSpan)
                    for (i in spans.indices) {
                        val span = spans[i]
                        val spanStart = editable.getSpanStart(span)

                        if (spanStart > nearestSpanStart) {
                            nearestSpan = span
                            nearestSpanStart = spanStart
                        }
                    }

                    val spanStart = editable.getSpanStart(nearestSpan)
                    val spanEnd = editable.getSpanEnd(nearestSpan)

                    if (spanStart >= spanEnd) {
                        editable.removeSpan(nearestSpan)
                    }
                }
            }
        } else {
            /** To Disable StrikeThroughSpan */
            if (selectionEnd > selectionStart) {
                val storedSpans = editable.getSpans(selectionStart, selectionEnd, UnStrikeThroughSpan::class.java)

                storedSpans.forEach {
                    val spanStart = editable.getSpanStart(it)
                    val spanEnd = editable.getSpanEnd(it)

                    // Selection after span
                    //                  +-----+
                    // -----------------
                    if (selectionStart >= spanEnd) {
                        // For a returned span ending at or before selectionStart, it is
                        // re-attached ending at selectionStart - 1. A setSpan exception is
                        // ignored, leaving it removed.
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
                        // The selection is equal to or wider than the span, so nothing of it
                        // survives.
                        editable.removeSpan(it)
                    }
                    // Selected Middle
                    //       +----+        (2 to 3)
                    // -------------------(1 to 4)
                    else if (selectionStart > spanStart && selectionEnd < spanEnd) {
                        // Both outer pieces become fresh UnStrikeThroughSpan objects.
                        editable.removeSpan(it)

                        editable.setSpan(
                            UnStrikeThroughSpan(),
                            spanStart,
                            selectionStart,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                        )

                        editable.setSpan(
                            UnStrikeThroughSpan(),
                            selectionEnd,
                            spanEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                        )
                    }
                    // Selected Left
                    // +--+  (1 to 2)
                    // ------(1 to 3)
                    else if (selectionStart <= spanStart && selectionEnd < spanEnd) {
                        // Reached only when the selection ends inside the span, since wider
                        // selections matched the cover branch.
                        editable.removeSpan(it)

                        editable.setSpan(
                            UnStrikeThroughSpan(),
                            selectionEnd,
                            spanEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                        )
                    }
                    // Selected Right
                    //      +--+  (2 to 3)
                    // ---------- (1 to 3)
                    else if (selectionStart > spanStart && selectionEnd >= spanEnd) {
                        // The selection starts inside the span and reaches its end or beyond, so
                        // the head from spanStart to selectionStart is kept.
                        editable.removeSpan(it)

                        editable.setSpan(
                            UnStrikeThroughSpan(),
                            spanStart,
                            selectionStart,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
                        )
                    }
                }
            }
        }
    }
}
