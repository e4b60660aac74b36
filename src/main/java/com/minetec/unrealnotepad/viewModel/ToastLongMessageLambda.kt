package com.minetec.unrealnotepad.viewModel

import utils.ViewUtils

/**
 * Shows text as a long toast using the view model's context.
 */
internal fun BackupViewModel.toastLongMessageLambda(text: String) {
    ViewUtils.toastLong(context, text)
}
