/*
 * Adapts a (T) -> Unit lambda into a lifecycle Observer that forwards each changed value to it.
 * Implementing FunctionAdapter exposes the lambda as its delegate, and equality and hashing follow
 * that lambda, so two wrappers of one lambda count as one observer.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class CallbackObserver<T>(private val kind: Int, private val callback: (T) -> Unit) :
    Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return when (kind) {
            0 -> callback
            else -> callback
        }
    }

    override fun onChanged(value: T) {
        when (kind) {
            0 -> callback.invoke(value as T)
            else -> callback.invoke(value as T)
        }
    }

    /**
     * Matches any object that is both an Observer and a FunctionAdapter and whose delegate equals
     * this callback, whatever its kind.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> (other is Observer<*>
                && other is FunctionAdapter
                && callback == other.getFunctionDelegate())

            else -> (other is Observer<*>
                    && other is FunctionAdapter
                    && callback == other.getFunctionDelegate())
        }
    }

    override fun hashCode(): Int {
        return when (kind) {
            0 -> callback.hashCode()
            else -> callback.hashCode()
        }
    }
}
