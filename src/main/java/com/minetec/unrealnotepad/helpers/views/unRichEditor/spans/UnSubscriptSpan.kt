/*
 * Adds and removes subscript styling over a range of an Editable, with each styled run held as an
 * UnSubscriptSpan. With enable set, applyStyleSubscript passes a non-empty range to mergeSpans,
 * which folds the range and any span touching either end into one span. With enable cleared, each
 * overlapping span is trimmed, split or dropped. Added spans are new instances flagged
 * SPAN_EXCLUSIVE_INCLUSIVE, so text typed at a span's end joins it and text typed at its start
 * does not.
 */
package com.minetec.unrealnotepad.helpers.views.unRichEditor.spans

import android.text.Editable
import android.text.style.SubscriptSpan

class UnSubscriptSpan : SubscriptSpan() {
    /**
     * Expects start <= end. A collapsed range never adds styling: with enable set it may drop an
     * empty span at the cursor, and with enable cleared it does nothing.
     */
    fun applyStyleSubscript(
        enable: Boolean,
        editable: Editable,
        start: Int,
        end: Int
    ) {
        if (enable){
            val spans =  editable.getSpans(start, end, UnSubscriptSpan::class.java)
            // Nothing changes when the first span returned already covers all of start..end. Only
            // spans[0] is tested before falling back to a merge.
            if (end > start) {
                // Enable subscript style
                val span = if (spans.isNotEmpty()) spans[0] else null
                if (span != null) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    if (spanStart <= start && spanEnd >= end) {
                        return
                    }
                }

                mergeSpans(editable, start, end)
            } else {
                // At a bare cursor, the overlapping span that starts latest is removed only if it
                // has zero length, such as a span at 7..7.
                if (spans.isNotEmpty()) {
                    // Find the span that starts last
                    var span = spans[0]
                    var spanStart = editable.getSpanStart(span)
                    for (item in spans) {
                        val itemStart = editable.getSpanStart(item)
                        if (itemStart > spanStart) {
                            span = item
                            spanStart = itemStart
                        }
                    }

                    if (editable.getSpanStart(span) >= editable.getSpanEnd(span)) {
                        // Remove the span
                        editable.removeSpan(span)
                    }
                }
            }
        }else{
            if (end > start) {
                // Disable subscript style
                val spans = editable.getSpans(start, end, UnSubscriptSpan::class.java)
                for (span in spans) {
                    if (span != null) {
                        val spanStart = editable.getSpanStart(span)
                        val spanEnd = editable.getSpanEnd(span)
                        // A span ending at or before start is set again on spanStart..start-1. If
                        // that setSpan throws, as when start-1 falls before spanStart, the
                        // exception is ignored and the span stays removed.
                        if (start >= spanEnd) {
                            editable.removeSpan(span)
                            try {
                                editable.setSpan(span, spanStart, start - 1, Editable.SPAN_EXCLUSIVE_INCLUSIVE)
                            } catch (e: Exception) { }
                        } else if (start == spanStart && end == spanEnd) {
                            editable.removeSpan(span)
                        } else if (start > spanStart && end < spanEnd) {
                            // A selection strictly inside splits the span: span 2..10 with
                            // selection 4..7 leaves 2..4 and 7..10.
                            editable.removeSpan(span)
                            editable.setSpan(
                                UnSubscriptSpan(),
                                spanStart,
                                start,
                                Editable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            editable.setSpan(
                                UnSubscriptSpan(),
                                end,
                                spanEnd,
                                Editable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        } else if (start == spanStart && end < spanEnd) {
                            // The selection shares the span's start, so only end..spanEnd stays
                            // subscript.
                            editable.removeSpan(span)
                            editable.setSpan(
                                UnSubscriptSpan(),
                                end,
                                spanEnd,
                                Editable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        } else if (start > spanStart && end == spanEnd) {
                            editable.removeSpan(span)
                            editable.setSpan(
                                UnSubscriptSpan(),
                                spanStart,
                                start,
                                Editable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        } else {
                            // The selection passes at least one edge of the span, and any part
                            // outside it is kept: span 3..8 with selection 5..12 keeps 3..5, and
                            // with selection 0..12 keeps nothing.
                            editable.removeSpan(span)
                            if (spanStart < start) {
                                editable.setSpan(UnSubscriptSpan(), spanStart, start, Editable.SPAN_EXCLUSIVE_INCLUSIVE)
                            }
                            if (spanEnd > end) {
                                editable.setSpan(UnSubscriptSpan(), end, spanEnd, Editable.SPAN_EXCLUSIVE_INCLUSIVE)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Replaces every span overlapping start..end with one span, widened by spans touching
         * either end: a span at position start lends its start, and one at end lends its end.
         * Spans 0..4 and 10..15 with range 3..12 become one span 0..15.
         */
        fun mergeSpans(
            editable: Editable,
            start: Int,
            end: Int
        ) {
            var startSpan: UnSubscriptSpan? = null
            var endSpan: UnSubscriptSpan? = null
            var tmp = editable.getSpans(start, start, UnSubscriptSpan::class.java)
            if (tmp.isNotEmpty()) {
                startSpan = tmp[0]
            }

            tmp = editable.getSpans(end, end, UnSubscriptSpan::class.java)
            if (tmp.isNotEmpty()) {
                endSpan = tmp[0]
            }

            // These bounds are read before the removal loop because a detached span no longer
            // reports a position. Each bound is used only in the branch where its span was found.
            val startSpanStart = editable.getSpanStart(startSpan)
            var endSpanEnd = editable.getSpanEnd(endSpan)

            tmp = editable.getSpans(start, end, UnSubscriptSpan::class.java)
            if (tmp != null && tmp.isNotEmpty()) {
                for (span in tmp) {
                    editable.removeSpan(span)
                }
            }

            if (startSpan != null && endSpan != null) {
                editable.setSpan(
                    UnSubscriptSpan(),
                    startSpanStart,
                    endSpanEnd,
                    Editable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            } else if (startSpan != null && endSpan == null) {
                editable.setSpan(
                    UnSubscriptSpan(),
                    startSpanStart,
                    end,
                    Editable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            } else if (startSpan == null && endSpan != null) {
                editable.setSpan(
                    UnSubscriptSpan(),
                    start,
                    endSpanEnd,
                    Editable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            } else {
                editable.setSpan(UnSubscriptSpan(), start, end, Editable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
    }
}
