/*
 * Holds a block and runs it directly whenever invokeSuspend is called.
 */
package com.minetec.unrealnotepad.activity

internal class RunOnMainThread1(
    private val run: () -> Unit
) {

    fun invokeSuspend() = run()
}
