/*
 * Suspending step that does nothing but invoke the given dismissDialog callback.
 */
package com.minetec.unrealnotepad.viewModel

suspend fun dismissDialogStep6(dismissDialog: () -> Unit) { dismissDialog.invoke() }
