/*
 * Wraps a success callback, so invoking this action just runs it.
 */
package com.minetec.unrealnotepad.activity

internal class LaunchAuthAction(private val success: () -> Unit) : () -> Unit {
    override fun invoke() = success()
}
