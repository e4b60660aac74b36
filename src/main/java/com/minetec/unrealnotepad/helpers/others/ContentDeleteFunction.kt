/*
 * A function object with no arguments that does nothing when invoked.
 */
package com.minetec.unrealnotepad.helpers.others

internal object ContentDeleteFunction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
