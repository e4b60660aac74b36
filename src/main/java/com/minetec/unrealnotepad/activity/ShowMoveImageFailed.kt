package com.minetec.unrealnotepad.activity

import android.support.v4.media.session.d

/**
 * Shows the toast for an image move that could not be done.
 */
suspend fun CreateNoteActivity.showMoveImageFailed() {
    // Uses the same message as result 1 of the move callbacks.
    d.y(this, 2131886516, "getString(...)", this)
}
