/*
 * Wraps a lambda as a LiveData Observer that forwards each emitted value to it.
 */
package com.minetec.unrealnotepad.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        callback(value)
    }

    /**
     * Equality and hash follow only the wrapped lambda, so removeObserver can match another
     * wrapper around the same lambda; kind plays no part.
     */
    override fun equals(other: Any?): Boolean = ((other is Observer<*>) && (other is FunctionAdapter)) && (callback == other.getFunctionDelegate())

    override fun hashCode(): Int = callback.hashCode()

    override fun getFunctionDelegate(): Function<*> = callback
}
