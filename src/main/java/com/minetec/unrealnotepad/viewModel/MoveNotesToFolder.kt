package com.minetec.unrealnotepad.viewModel

import android.graphics.Color
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.helpers.isLightColor

/**
 * Moves every note in notes to folderId and sets its background and text colours.
 */
internal fun FolderNotesViewModel
            .moveNotesToFolder(
            folderId: Int,
            bgColor: Int,
            onComplete: () -> Unit) {

    viewModelScope.launch(Dispatchers.IO) {

        for (note in notes) {

            // Text colour depends only on bgColor, so every moved note gets the same pair. A light
            // background yields black text, otherwise white.
            val newTextColor =
                if (isLightColor(bgColor)) Color.BLACK else Color.WHITE

            noteRepository.moveNoteToFolder(
                note.id,
                folderId,
                bgColor,
                newTextColor
            )
        }

        withContext(Dispatchers.Main) {
            onComplete()
        }
    }

}
