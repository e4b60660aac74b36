/*
 * Deferred call that passes a captured Throwable to its handler.
 */
package com.minetec.unrealnotepad.helpers.others

internal class ExceptionHandlerCallback(private val exception : (Throwable) -> Unit,
                                        private val e : Throwable) : Function0<Unit> {
    override fun invoke() { exception(e) }
}
