package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils

/**
 * Shows the error toast for a failed image move.
 */
suspend fun CreateNoteActivity.showMoveImageError() {
    // Uses the same message as result 2 of the move callbacks.
    ViewUtils.showShortToast(this, this.getString(R.string.file_io_error))
}
