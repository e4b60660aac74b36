/*
 * Permanently deletes each listed note: for every body entry it deletes the entry's file at
 * txtPath if its TAG matches defaultTitle or tag, then removes the note through repository.
 * onComplete runs on the main thread only after every note is handled.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.activity.AppClass
import com.minetec.unrealnotepad.database.entity.Note
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import utils.ViewUtils

import java.io.File

suspend fun AllNotesViewModel.permDeleteNote(list: List<Note>, onComplete: () -> Unit) {
            for (note in list) {
                if (note.body.isNotEmpty()) {
                    for (noteBody in note.body) {
                        val file = File(noteBody.txtPath)
                        // Entries matching defaultTitle go through deleteMediaFile, whose
                        // directory argument depends on ViewUtils.isScopedStorage(). Entries
                        // matching tag go to deleteAudioFile.
                        if (noteBody.TAG == defaultTitle) {
                            if (ViewUtils.isScopedStorage())
                                getApplication<AppClass>().deleteMediaFile( file, "")
                            else
                                getApplication<AppClass>().deleteMediaFile( file, fileManager.mediaDir.absolutePath)
                        } else if (noteBody.TAG == tag)
                            deleteAudioFile( file)
                    }
                }
                // The note is deleted even when body is empty or no TAG matched.
                repository.deleteNote(note)
            }

    // the completion callback runs on the main thread
    withContext(Dispatchers.Main) { onComplete.invoke() }

}
