/*
 * Shows text as a long toast; context must be non-null.
 */
package com.minetec.unrealnotepad.viewModel

import app.notes.ui.ViewUtils

internal fun BackupViewModel.toastLongMessageLambda(text: String) {
    ViewUtils.showLongToast(context!!, text)
}
