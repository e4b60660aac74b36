/*
 * Empties the trash: for each dropDownIds entry, deletes the files of its bodies by TAG, then
 * deletes the entry through the repository. onComplete runs once on the main dispatcher after the
 * loop.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.activity.AppClass
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import S2.ViewUtils

@Suppress("KotlinConstantConditions", "NestedLambdaShadowedImplicitParameter")
private suspend fun emptyTrashNotesBody(viewModel: AllNotesViewModel, onComplete: () -> Unit) {

    viewModel.dropDownIds.forEach { id ->

        val bodies = id.body
        bodies.forEach {
            val file = File(it.txtPath)
            // A body whose TAG matches neither defaultTitle nor tag keeps its file, but its entry
            // is still deleted.
            when(it.TAG) {

                viewModel.defaultTitle -> {
                    // In shared mode the path is empty; otherwise it is the note helper's storage
                    // directory.
                    val (app, path) = if (ViewUtils.isSharedMode()) {
                        viewModel.getApplication<AppClass>() to ""
                    } else {
                        viewModel.getApplication<AppClass>() to viewModel.noteHelper.storageDir.absolutePath
                    }
                    app.deleteMediaFile(file, path)
                }

                viewModel.tag -> {
                    AllNotesViewModel.deleteAudioFile(viewModel, file)
                }

            }
        }

        // This runs after that entry's files are handled, so file deletion always comes before the
        // entry is removed.
        viewModel.repository.deleteNote(id)

    }

    withContext(Dispatchers.Main) {
        emptyTrashCompleteBody(onComplete)
    }

}
