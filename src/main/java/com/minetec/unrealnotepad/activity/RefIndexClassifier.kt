package com.minetec.unrealnotepad.activity

import kotlin.jvm.internal.Ref
import layout.IndexClassifier

/**
 * Returns 2 for index 0 and for the index held in [ref], 1 for every other index.
 */
class RefIndexClassifier(
    val ref: Ref.IntRef,
    val mode: Int
) : IndexClassifier() {

    override fun classify(i: Int): Int {
        return when (mode) {
            // The result depends only on i and the current value of ref, so later writes to
            // ref.element change which index returns 2.
            0 -> if (i == 0 || ref.element == i) 2 else 1
            else -> if (i == 0 || ref.element == i) 2 else 1
        }
    }
}
