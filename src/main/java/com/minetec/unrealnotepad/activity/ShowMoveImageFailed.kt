package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils

/**
 * Shows the toast for an image move that could not be done.
 */
suspend fun CreateNoteActivity.showMoveImageFailed() {
    // Uses the same message as result 1 of the move callbacks.
    ViewUtils.showShortToast(this, this.getString(R.string.file_not_found))
}
