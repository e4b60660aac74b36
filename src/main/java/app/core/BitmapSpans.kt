/*
 * Keeps BitmapImageSpan spans in an Editable consistent when a range gets a new bitmap or loses
 * one. applySpan removes every such span, puts back the parts of each that fall outside [start,
 * end], then may lay a new span over the range. replaceSpans instead widens one new span to the
 * extent of spans found at either end. Each span carries its own start and end, and applySpan
 * reads those rather than asking the editable, so they must match where the span sits. The
 * wrappers and instance methods only reorder arguments or choose between insertion and removal,
 * and restoreHighlights turns BackgroundColorSpan ranges into such spans so the same logic can
 * later split them.
 */
package app.core

import android.graphics.Bitmap
import android.text.Editable
import android.text.Spanned
import android.util.Log
import spans.BitmapImageSpan

open class BitmapSpans(@JvmField val kind: Int ) {
    companion object{
        // Перестраивает существующие span-ы вокруг диапазона [start, end] и при необходимости вставляет новый
        @JvmStatic
        fun applySpan(editable: Editable, bitmap: Bitmap?, density:Int, start: Int, end: Int, alignment:Int, shouldInsert:Boolean) {
            val existingSpans = editable.getSpans(0, editable.length, BitmapImageSpan::class.java)
            val length = editable.length
            if (existingSpans.isNotEmpty()) {
                if (start == 0 && end == length) {
                    removeSpans(editable, 0, editable.length)
                } else {
                    removeSpans(editable, 0, editable.length)
                    for (span in existingSpans) {
                        val spanStart = span.start
                        val spanEnd = span.end
                        when {
                            // Range strictly inside the span splits it into a left piece
                            // [spanStart, start] and a right piece [end, spanEnd]; e.g. span 2..10
                            // with range 4..6 leaves 2..4 and 6..10. Because start > spanStart and
                            // spanEnd > end here, the min/max expressions reduce to exactly those
                            // bounds.
                            start > spanStart && spanEnd > end -> {
                                val surplusStart = if (spanStart > start) start else spanStart
                                val surplusEnd = if (start >= spanStart) start else spanStart
                                editable.setSpan(
                                    BitmapImageSpan(span.bitmap, span.density, alignment, surplusStart, surplusEnd),
                                    surplusStart, surplusEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                                val newBitmapStart = if (end > spanEnd) spanEnd else end
                                val newBitmapEnd = if (spanEnd >= end) spanEnd else end
                                editable.setSpan(
                                    BitmapImageSpan(span.bitmap, span.density, alignment, newBitmapStart, newBitmapEnd),
                                    newBitmapStart, newBitmapEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                            // Range covers the span's head, so only the tail [end, spanEnd]
                            // survives; e.g. span 5..10 with range 3..7 leaves 7..10.
                            start <= spanStart && spanStart < end && spanEnd > end -> {
                                val newBitmapStart = if (end > spanEnd) spanEnd else end
                                val newBitmapEnd = if (spanEnd >= end) spanEnd else end
                                editable.setSpan(
                                    BitmapImageSpan(span.bitmap, span.density, alignment, newBitmapStart, newBitmapEnd),
                                    newBitmapStart, newBitmapEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                            // Range covers the span's tail, so only the head [spanStart, start]
                            // survives; e.g. span 2..6 with range 4..8 leaves 2..4, and a range
                            // starting exactly at spanEnd keeps the whole span.
                            spanStart < start && start <= spanEnd && spanEnd <= end -> {
                                val surplusStart = if (spanStart > start) start else spanStart
                                val surplusEnd = if (start >= spanStart) start else spanStart
                                editable.setSpan(
                                    BitmapImageSpan(span.bitmap, span.density, alignment, surplusStart, surplusEnd),
                                    surplusStart, surplusEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                            // The span lies wholly in the range, so it stays removed and the new
                            // span, if any, takes its place.
                            start <= spanStart && spanStart < end && start <= spanEnd && spanEnd <= end -> {
                                // Полное покрытие span, ничего не делаем
                            }
                            else -> {
                                // Any other span, such as one lying apart from the range, is put
                                // back over the ordered pair of its own bounds. This happens only
                                // when it still fits in the text and this call's density, not the
                                // span's, is nonzero; otherwise it is lost. E.g. span 12..15 in a
                                // 20-character text with range 2..6 returns as 12..15.
                                val surplusStart = if (spanStart > spanEnd) spanEnd else spanStart
                                val surplusEnd = if (spanEnd >= spanStart) spanEnd else spanStart
                                Log.d("someTAG", "start - $surplusStart, end - $surplusEnd, length - ${editable.length}")
                                if (editable.length >= surplusEnd) {
                                    if (density != 0) {
                                        editable.setSpan(
                                            BitmapImageSpan(span.bitmap, span.density, alignment, surplusStart, surplusEnd),
                                            surplusStart, surplusEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                // Added after the surviving pieces, so the range ends up under one new span;
                // reversed bounds are ordered, e.g. start 8 and end 3 give 3..8.
                if (shouldInsert) {
                    val newSpanStart = if (start > end) end else start
                    val newSpanEnd = if (end >= start) end else start
                    editable.setSpan(
                        BitmapImageSpan(bitmap, density, alignment, newSpanStart, newSpanEnd),
                        newSpanStart, newSpanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            } else {
                // With no spans to rebuild, only the optional new span is added, with bounds
                // ordered the same way.
                if (shouldInsert) {
                    val newSpanStart = if (start > end) end else start
                    val newSpanEnd = if (end >= start) end else start
                    editable.setSpan(
                        BitmapImageSpan(bitmap, density, alignment, newSpanStart, newSpanEnd),
                        newSpanStart, newSpanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }
        }
        /**
         * Takes the first span at position start and the first at position end, clears [start,
         * end], then sets one span with the given bitmap, density and alignment, stretched over
         * neighbours according to the branches below. E.g. a span 2..5 around start 4 and one
         * 8..12 around end 9 give a new span 2..12.
         */
        @JvmStatic
        fun replaceSpans(editable: Editable, start: Int, end:Int, bitmap: Bitmap?, density:Int, alignment:Int) {
            val userSpan = editable.getSpans(start, start, BitmapImageSpan::class.java).firstOrNull()
            val uh = editable.getSpans(end, end, BitmapImageSpan::class.java).firstOrNull()
            // Positions are read before removeSpans changes the editable.
            val iStart = editable.getSpanStart(userSpan)
            val eStart = editable.getSpanEnd(uh)
            removeSpans(editable, start, end)

            when {
                // Both neighbours exist and have bitmaps: the new span runs from the lower to the
                // higher of their outer bounds.
                userSpan != null && uh != null && userSpan.bitmap !=null && uh.bitmap !=null -> {
                    val nStart = if (iStart > eStart) eStart else iStart
                    val nEnd = if (eStart >= iStart) eStart else iStart
                    editable.setSpan(BitmapImageSpan(bitmap, density, alignment, nStart, nEnd), nStart, nEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                // Only the neighbour at start exists and has a bitmap: the span reaches back to
                // its start and ends at end.
                userSpan?.bitmap !=null && uh == null -> {
                    val nStart = if (iStart > end) end else iStart
                    val nEnd = if (end >= iStart) end else iStart
                    editable.setSpan(BitmapImageSpan(bitmap, density, alignment, nStart, nEnd), nStart,nEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                // Only the neighbour at end has a bitmap and none is at start: the span runs from
                // start to that neighbour's end.
                userSpan==null && uh?.bitmap !=null -> {
                    val nStart = if (start > eStart) eStart else start
                    val nEnd = if (eStart >= start) eStart else start
                    editable.setSpan(BitmapImageSpan(bitmap, density, alignment, nStart, nEnd), nStart,nEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                else -> {
                    // Any other mix, including two neighbours where one lacks a bitmap, covers
                    // just the ordered [start, end].
                    val nStart = if (start > end) end else start
                    val nEnd = if (end >= start) end else start
                    editable.setSpan(BitmapImageSpan(bitmap, density, alignment, nStart, nEnd), nStart,nEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
        }
        // The names the text watcher uses.
        @JvmStatic
        fun removeImage(editable: Editable, start: Int, end: Int) = removeSpans(editable, start, end)
        /**
         * Always inserts; the same as applySpan with shouldInsert true, but bitmap, alignment and
         * density come in a different order.
         */
        @JvmStatic
        fun insertImage(editable: Editable, start: Int, end: Int, bitmap: Bitmap?, alignment: Int, density: Int) =
            applySpan(editable, bitmap, density, start, end, alignment, true)
        /**
         * Passes insert straight through; the argument order differs from applySpan, so callers
         * must follow this signature.
         */
        @JvmStatic
        fun applyImage(editable: Editable, bitmap: Bitmap?, alignment: Int, start: Int, end: Int, density: Int, insert: Boolean) =
            applySpan(editable, bitmap, density, start, end, alignment, insert)
        /**
         * Removes whole spans that getSpans reports for [start, end], so a span reaching past the
         * range goes entirely rather than being trimmed, and unlike applySpan nothing outside the
         * range is put back.
         */
        @JvmStatic
        fun removeSpans( editable: Editable, start: Int, end:Int) {
            val spans = editable.getSpans(start, end, BitmapImageSpan::class.java)
            spans.takeIf { !it.isNullOrEmpty() }?.forEach { editable.removeSpan(it) }
        }
    }
    // A note's HTML keeps a highlight as a background colour; on loading, each one becomes a highlight span again
    // (a marker bitmap of its colour), so the highlighter can split or take it off like one just made.
    fun restoreHighlights(editable: Editable, density: Int) {
        // Each span's bounds are read before it is removed and stored both in the new span and as
        // its editable bounds, so applySpan later sees matching values. The marker is a 1x1 bitmap
        // filled with the span's colour, with alignment 1.
        for (span in editable.getSpans(0, editable.length, android.text.style.BackgroundColorSpan::class.java)) {
            // Spans that are already BitmapImageSpan are left as they are.
            if (span is BitmapImageSpan) continue
            val start = editable.getSpanStart(span)
            val end = editable.getSpanEnd(span)
            editable.removeSpan(span)
            val marker = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply { eraseColor(span.backgroundColor) }
            editable.setSpan(BitmapImageSpan(marker, density, 1, start, end), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }
    // The highlight of a selection: with a marker bitmap the range gets a highlight span, without
    // one (alignment 0) the range loses it.
    fun applyHighlight(editable: Editable, bitmap: Bitmap?, alignment: Int, start: Int, end: Int, density: Int, hasImage: Boolean) {
        // Only hasImage decides. True inserts over the range through applySpan. False removes
        // every span getSpans finds there, whole, without keeping the parts outside the range.
        if (hasImage) applySpan(editable, bitmap, density, start, end, alignment, true) else removeSpans(editable, start, end)
    }
}
