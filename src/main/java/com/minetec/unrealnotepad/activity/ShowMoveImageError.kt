package com.minetec.unrealnotepad.activity

import android.support.v4.media.session.d

/**
 * Shows the error toast for a failed image move.
 */
suspend fun CreateNoteActivity.showMoveImageError() {
    // Uses the same message as result 2 of the move callbacks.
    d.y(this, 2131886429, "getString(...)", this)
}
