/*
 * Saves shared content as notes: it inserts notes through the note repository, copies a shared
 * media Uri into a local file on the IO dispatcher, and deletes a media file unless two notes
 * still reference it. It also builds a readable folder path for a note by walking parent folders
 * up to the root. Results go back through callbacks on the main thread. The application context is
 * held until onCleared.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.FileUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.enums.ContentType
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.NoteRepository2
import app.data.ChooseNoteData
import files.DurationConverter as UriHelper
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GetShareContentViewModel(application: Application) : AndroidViewModel(application) {

    val noteRepository = NoteRepository2(application)

    val folderRepository = FoldersRepository(application)

    var context: Context? = getApplication<Application>().applicationContext

    /**
     * The context is nulled here, but later calls still read it with !!.
     */
    override fun onCleared() {
        context = null
    }

    var contentType: ContentType = ContentType.TEXT

    var viewType: Int = 1

    val resultLiveData = MutableLiveData<Boolean>()

    /**
     * The body tags of the blocks a share adds: a text block (R) and a media block (I, image or
     * video), as the editor stores them.
     */
    val titleText: String = application.getString(R.string.R)

    val subtitleText: String = application.getString(R.string.I)

    /**
     * A root folder whose name is in this list is shown as Unsorted by getFolderPath.
     */
    val notesTitles = arrayOf(
        "Notes", "笔记", "Mga tala", "Anmerkungen", "टिप्पणियाँ", "Appunti", "یادداشت", "Ноты",
        "Notas", "குறிப்புகள்", "หมายเหตุ", "Catatan", "메모", "ملحوظات", "Notlar"
    ).asList()

    var mediaFile: File? = null

    var timestamp = 0L

    var isSaved: Boolean = false

    var hasChanges = false

    fun addNote(note: Note, notesIds: (Long) -> Unit) {
        // The callback gets the id returned by insertNote and runs on Main.
        viewModelScope.launch {
            val notesId = noteRepository.insertNote(note)
            withContext(Dispatchers.Main) {
                notesIds.invoke(notesId)
            }
        }
    }

    /**
     * Overwrites outputFile with the Uri's bytes and reports only failures. FileNotFoundException
     * is caught before the wider IOException and gives error(false); any other IOException gives
     * error(true). If openInputStream returns null, nothing is copied and no callback runs.
     */
    fun copyMediaToAppDirectory(dataSource: Uri, outputFile: File, error: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (!outputFile.exists()) {
                    outputFile.createNewFile()
                }
                FileOutputStream(outputFile).use { fileOutputStream ->
                    context!!.contentResolver.openInputStream(dataSource)?.use { inputStream ->
                        FileUtils.copy(inputStream, fileOutputStream)
                    }
                }
            } catch (e: FileNotFoundException) {
                withContext(Dispatchers.Main) {
                    error.invoke(false)
                }
            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    error.invoke(true)
                }
            }
        }
    }

    fun deleteMediaFile(file: File) {
        viewModelScope.launch {
            val lists = arrayListOf<String>()
            var deleteFile = false
            lists.clear()
            val allNotes = noteRepository.getAllNotes()
            // When there are no notes at all, the file is left in place.
            if (allNotes.isNotEmpty()) {
                // Only the first matching body of each note is counted; the file is kept
                // when at least two notes still reference it.
                loop@ for (note in allNotes) {
                    for (body in note.body) {
                        if (body.TAG == subtitleText && body.txtPath == file.absolutePath) {
                            lists.add(body.txtPath)
                            if (lists.size >= 2) {
                                deleteFile = true
                                break@loop
                            }
                            break
                        }
                    }
                }
                // Example: if one note references the path, lists reaches size 1 and the file is
                // deleted. A second match sets deleteFile, so the file is kept.
                if (!deleteFile && file.exists()) {
                    file.delete()
                }
            }
        }
    }

    fun getFolderPath(noteData: ChooseNoteData, onSuccess: (String) -> Unit) {
        viewModelScope.launch {
            val stringList = arrayListOf<String>()
            // If the note's folder is not found, onSuccess is never called.
            var folder = folderRepository.getFolder(noteData.folderId) ?: return@launch
            var reTry = true
            while (reTry) {
                // A parentFolderId of 0 marks the root and ends the walk. A missing parent ends it
                // early, with the names gathered so far.
                if (folder.parentFolderId == 0) {
                    var folderName = folder.folderName
                    if (notesTitles.contains(folderName))
                        folderName = "Unsorted"
                    stringList.add(folderName)
                    reTry = false
                } else {
                    stringList.add(folder.folderName)
                    folder = folderRepository.getFolder(folder.parentFolderId) ?: break
                }
            }
            val stringBuilder = StringBuilder()
            if (stringList.isNotEmpty()) {
                // Names were collected from the note's folder up to the root.
                for (parentName in stringList.asReversed()) {
                    stringBuilder.append(parentName + " / ")
                }
            }
            stringBuilder.append(noteData.title.ifBlank { "Empty Title" })
            onSuccess.invoke(stringBuilder.toString())
        }
    }

    /**
     * Function to resolve file name based on the URI
     */
    fun resolveFileName(uri: Uri): String {
        return try {
            // Any exception here, including a null name or a null context, gives EN- followed by
            // the current time in milliseconds.
            UriHelper.queryFileName(context!!, uri)!!
        } catch (e: Exception) {
            "EN-${System.currentTimeMillis()}"
        }
    }
}
