/*
 * Provides one Comparator whose comparison is picked by an integer mode, covering columns, views,
 * int arrays, Comparable values, notes, backups, move targets, palette colors, files and longs.
 * Each call dispatches on mode, casts both arguments to that mode's type and compares one key
 * taken from each. Most modes hand that key to DurationConverter.compareValues. Callers must pair
 * each mode with a collection holding only the matching type.
 */
package app.sorting

import android.view.View
import androidx.core.view.F_2
import columns.DataColumn
import app.data.Backups
import app.data.FNotes
import app.data.MoveToData
import app.data.PaletteColor
import kotlin.io.j_2
import kotlin.text.o_2
import util.DurationConverter
import java.io.File
import java.util.Comparator

/**
 * mode is fixed at construction; a null or differently typed element makes the cast in its case
 * throw.
 */
class OrderingComparator(@JvmField val mode: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        // Several modes share a body: 4, 5, 12, 13, 19 and 20 compare position; 6, 7, 8, 14, 15,
        // 16, 21, 22 and 23 compare rank; 9, 10, 17, 18, 24 and 25 compare weight.
        when (mode) {
            0 -> {
                val data1 = first as DataColumn
                val data2 = second as DataColumn
                // Columns are ordered by index, in the same group and across groups; equal
                // indices compare equal.
                if (data1.group != data2.group) {
                    return if(data1.index < data2.index) -1 else if(data1.index > data2.index) 1 else 0
                }
                return if(data1.index < data2.index) -1 else if(data1.index > data2.index) 1 else 0
            }
            1 -> {
                // Higher values come first
                val order1 = F_2.g(first as View)
                val order2 = F_2.g(second as View)

                // With order1 = 5 and order2 = 2 the result is -1, so the first view sorts
                // earlier.
                return when {
                    order1 > order2 -> -1
                    order1 < order2 -> 1
                    else -> 0
                }
            }
            2 -> {
                val date1 = first as IntArray
                val date2 = second as IntArray
                // Only element 0 is compared, so arrays equal there compare equal whatever
                // follows; for 5 and 3 the result is 2 and the first sorts after.
                return date1[0]-date2[0]
            }
            3 -> {
                // Natural ordering of the values themselves, so both must implement Comparable.
                return (first as Comparable<Any?>).compareTo(second as Comparable<Any?>)
            }
            // Position modes pass first before second.
            4 -> return DurationConverter.compareValues((first as FNotes).position, (second as FNotes).position)
            5 -> return DurationConverter.compareValues((first as FNotes).position, (second as FNotes).position)
            // Rank, weight and the later rank modes pass second before first, the reverse of the
            // position modes, so they sort in the opposite direction for the same compareValues.
            6 -> return DurationConverter.compareValues((second as FNotes).rank, (first as FNotes).rank)
            7 -> return DurationConverter.compareValues((second as FNotes).rank, (first as FNotes).rank)
            8 -> return DurationConverter.compareValues((second as FNotes).rank, (first as FNotes).rank)
            9 -> return DurationConverter.compareValues((second as FNotes).weight, (first as FNotes).weight)
            10 -> return DurationConverter.compareValues((second as FNotes).weight, (first as FNotes).weight)
            11 -> return DurationConverter.compareValues((second as Backups).rank, (first as Backups).rank)
            12 -> return DurationConverter.compareValues((first as FNotes).position, (second as FNotes).position)
            13 -> return DurationConverter.compareValues((first as FNotes).position, (second as FNotes).position)
            14 -> return DurationConverter.compareValues((second as FNotes).rank, (first as FNotes).rank)
            15 -> return DurationConverter.compareValues((second as FNotes).rank, (first as FNotes).rank)
            16 -> return DurationConverter.compareValues((second as FNotes).rank, (first as FNotes).rank)
            17 -> return DurationConverter.compareValues((second as FNotes).weight, (first as FNotes).weight)
            18 -> return DurationConverter.compareValues((second as FNotes).weight, (first as FNotes).weight)
            19 -> return DurationConverter.compareValues((first as FNotes).position, (second as FNotes).position)
            20 -> return DurationConverter.compareValues((first as FNotes).position, (second as FNotes).position)
            21 -> return DurationConverter.compareValues((second as FNotes).rank, (first as FNotes).rank)
            22 -> return DurationConverter.compareValues((second as FNotes).rank, (first as FNotes).rank)
            23 -> return DurationConverter.compareValues((second as FNotes).rank, (first as FNotes).rank)
            24 -> return DurationConverter.compareValues((second as FNotes).weight, (first as FNotes).weight)
            25 -> return DurationConverter.compareValues((second as FNotes).weight, (first as FNotes).weight)
            26 -> return DurationConverter.compareValues((second as MoveToData).rank, (first as MoveToData).rank)
            27 -> return DurationConverter.compareValues((second as PaletteColor).rank, (first as PaletteColor).rank)
            // Derives text from each File via j_2.I and o_2.B and parses it to Int;
            // Integer.parseInt throws NumberFormatException if that text is not an integer.
            28 -> return DurationConverter.compareValues(Integer.parseInt(o_2.B(2, j_2.I(first as File))), Integer.parseInt(
                o_2.B(2, j_2.I(second as File))))
            else -> {
                // Any mode outside 0 to 28, negatives included, compares Longs; 3L against 7L
                // gives a negative result.
                return (first as Long).compareTo(second as Long)
            }
        }
    }
}
