package com.minetec.unrealnotepad.activity

/**
 * Action that does nothing.
 */
object NoOpAction : () -> Unit {
    /**
     * Stands in wherever an action is required but nothing should happen.
     */
    override fun invoke() {}
}
