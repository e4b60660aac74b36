package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils
import java.io.File

/**
 * Handles the result of moving a file: 0 passes the output path on,
 * 1 and 2 show an error toast.
 */
class MoveFilesCallback(
    private val finally: (String) -> Unit,
    private val outputFile: File,
    private val activity: CreateNoteActivity
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        // Result codes other than 0, 1 and 2 are ignored silently; 1 and 2 show different
        // messages.
        when (result) {
            0 -> finally(outputFile.absolutePath)
            1 -> ViewUtils.showShortToast(activity, activity.getString(R.string.file_not_found))
            2 -> ViewUtils.showShortToast(activity, activity.getString(R.string.file_io_error))
        }
    }
}
