/*
 * A single shared, stateless callback that does nothing when invoked.
 */
package com.minetec.unrealnotepad.fragment

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
