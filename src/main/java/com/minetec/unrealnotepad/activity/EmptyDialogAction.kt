/*
 * A no-op callback, passed where a completion action is required.
 */
package com.minetec.unrealnotepad.activity

internal object EmptyDialogAction: () -> Unit
{
    override operator fun invoke() {}
}
