package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.text.Editable
import android.text.Spanned
import android.util.Log
import callback.EventCallback
import com.google.android.gms.internal.measurement.zzng
import com.google.android.gms.internal.measurement.zzns
import com.google.android.gms.internal.measurement.zznx
import com.google.android.gms.internal.measurement.zzow
import com.google.android.gms.internal.measurement.zzpn
import com.google.android.gms.internal.measurement.zzpz
import model.Holder
import modules.VersionPolicy
import modules.VersionSource
import provider.ValueSupplier
import selection.VersionSelection
import spans.BitmapImageSpan
import java.util.LinkedHashSet

open class BitmapSpans(@JvmField val kind: Int ):ValueSupplier,VersionPolicy,EventCallback,kotlin.coroutines.h_2,
    com.bumptech.glide.load.resource.bitmap.n_2,com.google.android.gms.measurement.internal.x,
    com.google.gson.internal.j_2,io.grpc.h_2 {
    companion object{
        // Перестраивает существующие span-ы вокруг диапазона [start, end] и при необходимости вставляет новый
        @JvmStatic
        fun applySpan(editable: Editable, bitmap: Bitmap, density:Int, start: Int, end: Int, alignment:Int, shouldInsert:Boolean) {
            // Spans are captured before line 233 removes them, so they can be re-added with
            // trimmed bounds.
            val existingSpans = editable.getSpans(0, editable.length, BitmapImageSpan::class.java)
            val length = editable.length
            if (existingSpans.isNotEmpty()) {
                // A range covering the whole text drops every old span and restores none.
                if (start == 0 && end == length) {
                    removeSpans(editable, 0, editable.length)
                } else {
                    removeSpans(editable, 0, editable.length)
                    for (span in existingSpans) {
                        val spanStart = span.start
                        val spanEnd = span.end
                        when {
                            // The span strictly contains the range and is split around it.
                            // Example: span [2,10] and range [4,6] leave [2,4] and [6,10].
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
                            // The span runs past the right edge of the range, so only its right
                            // part is kept. Example: span [4,10] and range [2,6] leave [6,10].
                            start <= spanStart && spanStart < end && spanEnd > end -> {
                                val newBitmapStart = if (end > spanEnd) spanEnd else end
                                val newBitmapEnd = if (spanEnd >= end) spanEnd else end
                                editable.setSpan(
                                    BitmapImageSpan(span.bitmap, span.density, alignment, newBitmapStart, newBitmapEnd),
                                    newBitmapStart, newBitmapEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                            // The span starts before the range and ends inside it, so only
                            // [spanStart, start] is kept.
                            spanStart < start && start <= spanEnd && spanEnd < end -> {
                                val surplusStart = if (spanStart > start) start else spanStart
                                val surplusEnd = if (start >= spanStart) start else spanStart
                                editable.setSpan(
                                    BitmapImageSpan(span.bitmap, span.density, alignment, surplusStart, surplusEnd),
                                    surplusStart, surplusEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                            }
                            // Spans inside the range stay removed because line 233 already dropped
                            // them.
                            start <= spanStart && spanStart < end && start <= spanEnd && spanEnd < end -> {
                                // Полное покрытие span, ничего не делаем
                            }
                            else -> {
                                // Any other span, including one disjoint from the range, is
                                // re-added with its old bounds. This happens only when it fits in
                                // the text and the incoming density is non-zero.
                                val surplusStart = if (spanStart > spanEnd) spanEnd else spanStart
                                val surplusEnd = if (spanEnd >= spanStart) spanEnd else spanStart
                                Log.d("someTAG", "start - $surplusStart, end - $surplusEnd, length - ${editable.length}")
                                // setSpan throws IndexOutOfBoundsException for an end past the
                                // text length.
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
                if (shouldInsert) {
                    // Bounds are ordered because setSpan rejects end before start. Example: start
                    // 7 and end 3 give [3,7].
                    val newSpanStart = if (start > end) end else start
                    val newSpanEnd = if (end >= start) end else start
                    editable.setSpan(
                        BitmapImageSpan(bitmap, density, alignment, newSpanStart, newSpanEnd),
                        newSpanStart, newSpanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            } else {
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
        @JvmStatic
        fun replaceSpans(editable: Editable, start: Int, end:Int, bitmap: Bitmap, density:Int, alignment:Int) {
            val userSpan = editable.getSpans(start, start, BitmapImageSpan::class.java).firstOrNull()
            val uh = editable.getSpans(end, end, BitmapImageSpan::class.java).firstOrNull()
            // Bounds are read before line 312 removes the spans, since a detached span reports -1.
            val iStart = editable.getSpanStart(userSpan)
            val eStart = editable.getSpanEnd(uh)
            removeSpans(editable, start, end)

            // The new span grows to cover the spans touching both edges. Example: [1,4] at start
            // and [6,9] at end with range [3,7] give [1,9].
            when {
                userSpan != null && uh != null && userSpan.bitmap !=null && uh.bitmap !=null -> {
                    val nStart = if (iStart > eStart) eStart else iStart
                    val nEnd = if (eStart >= iStart) eStart else iStart
                    editable.setSpan(BitmapImageSpan(bitmap, density, alignment, nStart, nEnd), nStart, nEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                // Only the start edge touches a span, so the new span runs from that span's start
                // to end.
                userSpan?.bitmap !=null && uh == null -> {
                    val nStart = if (iStart > end) end else iStart
                    val nEnd = if (end >= iStart) end else iStart
                    editable.setSpan(BitmapImageSpan(bitmap, density, alignment, nStart, nEnd), nStart,nEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                // Only the end edge touches a span, so the new span runs from start to that span's
                // end.
                userSpan==null && uh?.bitmap !=null -> {
                    val nStart = if (start > eStart) eStart else start
                    val nEnd = if (eStart >= start) eStart else start
                    editable.setSpan(BitmapImageSpan(bitmap, density, alignment, nStart, nEnd), nStart,nEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
                else -> {
                    val nStart = if (start > end) end else start
                    val nEnd = if (end >= start) end else start
                    editable.setSpan(BitmapImageSpan(bitmap, density, alignment, nStart, nEnd), nStart,nEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
        }
        @JvmStatic
        fun removeSpans( editable: Editable, start: Int, end:Int) {
            val spans = editable.getSpans(start, end, BitmapImageSpan::class.java)
            // Removes every span that getSpans reports as overlapping [start, end]. It does
            // nothing when there is none.
            spans.takeIf { !it.isNullOrEmpty() }?.forEach { editable.removeSpan(it) }
        }
    }
    override fun selectVersion(context: Context, str: String, exch: VersionSource): VersionSelection {
        val h = VersionSelection((0x00).toByte(), 4)
        h.localVersion = exch.getLocalVersion(context, str)
        h.remoteVersion = exch.getRemoteVersion(context, str, true)
        // 0 means both versions are 0, -1 means local is at least remote, and 1 means remote is
        // newer. Example: local 3 and remote 5 give 1.
        val codeToReturn: Int = when {
            h.localVersion == 0 && h.remoteVersion == 0 -> 0
            h.localVersion >= h.remoteVersion -> -1
            else -> 1
        }
        h.selection = codeToReturn
        return h
    }

    override fun b(obj: Any?) {}

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        return manager.getPackageInfo(
            packageName, PackageManager.GET_SIGNATURES
        ).signatures
    }

    override fun i() {}

    override fun zza(): Any? {
        // Values of kind outside 7 to 14 all fall back to zzow.zzb().
        return when (kind) {
            7 -> zzns.zza()
            8 -> zznx.zza()
            9 -> zzpn.zzg()
            10 -> zzng.zzad()
            11 -> zzng.zzh().toInt()
            12 -> zzng.zzc().toInt()
            13 -> zzpn.zzd()
            14 -> zzpz.zzb()
            else -> {
                zzow.zzb()
            }
        }
    }
    override fun get():Any{
       return Holder(1)
    }
    override fun j() : Any {
        return LinkedHashSet<Any?>()
    }
    override fun d(bm: Bitmap, pool: com.bumptech.glide.load.engine.bitmap_recycle.a_2) {}
}
