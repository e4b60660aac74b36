/*
 * Backs the trash screen: it holds the notes shown and selected there, permanently deletes them
 * along with their audio and media files, restores them, and reads or writes the trash sorting and
 * view preferences. Deletion walks each note's bodies, passes media and audio bodies to
 * deleteMediaFile or deleteAudioFile, then removes the note row. Those two helpers share
 * matchedPaths and keep a file when at least two note bodies still point at its path. Callers fill
 * trashNotes or selectedNotes before calling the matching delete or restore method, and the
 * preference calls rely on appContext, which onCleared sets to null.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.PrefManager
import com.minetec.unrealnotepad.repository.NoteRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrashViewModel(application: Application) : AndroidViewModel(application) {
    val noteRepository = NoteRepository(application)
    /**
     * Resource strings compared against each body's TAG to tell audio and media bodies apart;
     * bodies with any other tag have no file removed.
     */
    private val audioTag = application.getString(R.string.A)
    private val mediaTag = application.getString(R.string.I)
    private var appContext: Context? = application.applicationContext
    var hasPendingDelete = false
    var selectedNotes : List<Note> = emptyList()
    val constants = AppDirectories(application.applicationContext)
    var trashNotes : List<Note> = emptyList()
    /**
     * Scratch list shared by both delete helpers; each call clears it first, so it only counts
     * matches for the current file.
     */
    private val matchedPaths = mutableListOf<String>()
    var viewMode = 1

    /**
     * Counts audio bodies across all notes whose txtPath equals this file's absolute path. For
     * example, two notes pointing at the same recording give a count of 2, so the scan stops and
     * the file stays. A count of 0 or 1 deletes the file if it exists, and with no notes at all it
     * is deleted directly.
     */
    suspend fun deleteAudioFile(bodiesFile: File) {
        // set when the file is referenced by more than one note body, so it is kept
        var canDelete = false
        matchedPaths.clear()

        val allNotesWithBodies = noteRepository.getNotesWithBodies()

        if (allNotesWithBodies.isNotEmpty()) {
            notes@ for (note in allNotesWithBodies) {

                for (body in note.body) {
                    if (body.TAG == audioTag) {
                        if (body.txtPath == bodiesFile.absolutePath) {
                            matchedPaths.add(body.txtPath)

                            if (matchedPaths.size >= 2) {
                                canDelete = true
                                break@notes
                            }
                        }
                    }
                }

            }

            if (!canDelete) {
                if (bodiesFile.exists()) {
                    bodiesFile.delete()
                }
            }
        } else {
            if (bodiesFile.exists()) {
                bodiesFile.delete()
            }
        }
    }

    /**
     * Uses the same reference count as deleteAudioFile, but for media bodies. Before Android Q the
     * file is removed by walking mediaDir recursively and deleting the entry equal to it, so a
     * file outside that directory is left in place. From Q on, mediaDir is ignored and the file is
     * deleted directly.
     */
    suspend fun deleteMediaFile(bodiesFile: File, mediaDir: String) {
        // set when the file is referenced by more than one note body, so it is kept
        var canDelete = false
        matchedPaths.clear()

        val allNotesWithBodies = noteRepository.getNotesWithBodies()

        if (allNotesWithBodies.isNotEmpty()) {
            notes@ for (note in allNotesWithBodies) {

                for (body in note.body) {
                    if (body.TAG == mediaTag) {
                        if (body.txtPath == bodiesFile.absolutePath) {
                            matchedPaths.add(body.txtPath)

                            if (matchedPaths.size >= 2) {
                                canDelete = true
                                break@notes
                            }
                        }
                    }
                }

            }

            if (!canDelete) {
                if (ViewUtils.isAndroidQOrLater()) {
                    if (bodiesFile.exists()) {
                        bodiesFile.delete()
                    }
                } else {
                    File(mediaDir).walk().forEach {
                        if (bodiesFile == it) {
                            it.delete()
                        }
                    }
                }
            }
        } else {
            if (ViewUtils.isAndroidQOrLater()) {
                if (bodiesFile.exists()) {
                    bodiesFile.delete()
                }
            } else {
                File(mediaDir).walk().forEach {
                    if (bodiesFile == it) {
                        it.delete()
                    }
                }
            }
        }
    }

    /**
     * After this, appContext is null, and any preference method below that is called will throw on
     * its !!.
     */
    override fun onCleared() {
        appContext = null
    }

    fun updateColor(color: Int, responseColor: Int, noteId: Long) {
        viewModelScope.launch {
            noteRepository.updateColor(color, responseColor, noteId)
        }
    }

    fun deleteSelectedNotes() {
        // Runs on the main thread, starting without a redispatch if already there; notes are
        // handled one at a time, and each note's files are removed before its row is deleted.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            selectedNotes.forEach { note ->
                note.body.forEach { nBody ->
                    val noteBodyFile = File(nBody.txtPath)

                    if (nBody.TAG == mediaTag) {
                        if (ViewUtils.isAndroidQOrLater()) {
                            // The empty directory is never read on this path, because
                            // deleteMediaFile deletes directly on Q and later.
                            deleteMediaFile(noteBodyFile, "")
                        } else {
                            deleteMediaFile(noteBodyFile, constants.cameraDir.absolutePath)
                        }
                    } else if (nBody.TAG == audioTag) {
                        deleteAudioFile(noteBodyFile)
                    }
                }

                noteRepository.deleteNote(note)
            }
        }
    }

    fun emptyTrashNotes() {
        viewModelScope.launch(Dispatchers.Main.immediate) {
            // Same flow as deleteSelectedNotes, applied to every note in trashNotes.
            trashNotes.forEach { note ->
                note.body.forEach { nBody ->
                    val noteBodyFile = File(nBody.txtPath)

                    if (nBody.TAG == mediaTag) {
                        if (ViewUtils.isAndroidQOrLater()) {
                            deleteMediaFile(noteBodyFile, "")
                        } else {
                            deleteMediaFile(noteBodyFile, constants.cameraDir.absolutePath)
                        }
                    } else if (nBody.TAG == audioTag) {
                        deleteAudioFile(noteBodyFile)
                    }
                }

                noteRepository.deleteNote(note)
            }
        }
    }

    fun getSortingOption(onComplete: (Int) -> Unit) {
        viewModelScope.launch {
            // Takes only the first emitted value of the stored preference, then hands it to the
            // callback on the main thread.
            val option = PrefManager.getTrashNotesSorting(appContext!!).first()
            withContext(Dispatchers.Main) {
                onComplete(option)
            }
        }
    }

    fun getViewType(onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            // The callback runs on viewModelScope's own dispatcher, with no explicit switch.
            onComplete(PrefManager.getViewType(appContext!!).first())
        }
    }

    fun restoreSelectedNotes(onComplete: () -> Unit) {
        viewModelScope.launch {
            // Restores each note by id in order; onComplete fires once, after the last restore.
            selectedNotes.forEach { note ->
                noteRepository.restoreNote(note.id)
            }

            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    fun setSortingOption(option: Int, onComplete: () -> Unit) {
        viewModelScope.launch {
            // Writes the option first, so onComplete only runs after the save has returned.
            PrefManager.setTrashNotesSorting(appContext!!, option)

            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }
}
