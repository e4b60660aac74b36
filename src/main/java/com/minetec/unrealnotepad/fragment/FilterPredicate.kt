/*
 * Adapts a Kotlin function to java.util.function.Predicate; kind 0 and every other kind return the
 * wrapped function's result unchanged.
 */
package com.minetec.unrealnotepad.fragment

import java.util.function.Predicate

class FilterPredicate: Predicate<Any?> {
    private val kind: Int
    private val function: (Any?) -> Boolean

    constructor(kk: Int, ff: (Any?) -> Boolean) {
        this.kind = kk
        this.function = ff
    }

    override fun test(t: Any?): Boolean {
        return when (this.kind) {
            0 -> {
                function(t)
            }

            else -> {
                function(t)
            }
        }
    }
}
