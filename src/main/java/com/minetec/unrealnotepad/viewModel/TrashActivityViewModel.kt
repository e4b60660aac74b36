package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.helpers.others.AppDirectories as Constants
import com.minetec.unrealnotepad.model.NoteDateTime
import com.minetec.unrealnotepad.repository.NoteRepository
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class TrashActivityViewModel( application: Application) : AndroidViewModel(application){
    val repository: NoteRepository = NoteRepository(application)
    private var context = getApplication<Application>().applicationContext
    private val constants = Constants(context)
    var currentNote: Note? = null
    private val audioTag = application.getString(R.string.A)
    private val mediaTag = application.getString(R.string.I)
    private val deletedPaths: ArrayList<String> = ArrayList()
    var color: Int? = Color.BLACK
    var stamp : NoteDateTime

    //current date and time stamp
    init {
        // Date and time are captured once, when the view model is created, not per note.
        val currentDate = SimpleDateFormat(context.getString(R.string.date_format), Locale.getDefault()).format(Date())
        val currentTime = SimpleDateFormat(context.getString(R.string.time_format), Locale.getDefault()).format(Date())
        stamp = NoteDateTime(currentDate,currentTime)
    }

    //deletes an entire note and its files from the database and system
    fun deleteNote(note: Note) {
        // Files are handled before the note row is removed, so the note being deleted still
        // appears among the notes and counts as one reference.
        viewModelScope.launch {
            if (note.body.isNotEmpty()) {
                for (i in note.body){
                    val file = File(i.txtPath)

                    if (i.TAG == mediaTag){

                        // When ViewUtils.isAndroidQOrLater() is false the file is looked up under the camera folder
                        // instead of deleted by its own path.
                        if (ViewUtils.isAndroidQOrLater())
                            deleteMediaFile(file,"")
                        else {
                            val cameraImagePath = constants.cameraDir.absolutePath
                            deleteMediaFile(file,cameraImagePath)
                        }


                    }else if (i.TAG == audioTag){
                        deleteAudioFile(file)
                    }
                }
            }
            repository.deleteNote(note)
        }
    }
   /**
    * Deletes the media file only if at most one note refers to its path, so shared
    * attachments survive.
    */
   suspend fun deleteMediaFile(file: File,cameraFile: String){
        var stop = false
        // Cleared per call because the list is a shared field reused by both delete methods.
        deletedPaths.clear()
        val notes = repository.getNotesWithBodies()
        if (notes.isNotEmpty()){
            outer@ for (note in notes){
                    // Each note counts at most once, since the inner loop breaks after its first
                    // match.
                    inner@ for (pos in note.body){
                        if (pos.TAG == mediaTag && pos.txtPath == file.absolutePath){
                            deletedPaths.add(pos.txtPath)
                            // A file is kept while two or more notes reference it; only a
                            // single reference, belonging to the note being deleted, lets it go.
                            if (deletedPaths.size >= 2) {
                                stop = true
                                break@outer
                            }else
                                break@inner
                        }
                    }
            }
            if (!stop){

                //delete actual file right away
                if (ViewUtils.isAndroidQOrLater()){
                    if (file.exists()) file.delete()
                }else{
                    // Walks the whole camera folder tree and deletes only the entry equal to the
                    // target file.
                    File(cameraFile).walk().forEach { filterFile ->
                        if (file == filterFile)
                            filterFile.delete()
                    }
                }
            }
        }else{
            if (ViewUtils.isAndroidQOrLater()){
                if (file.exists()) file.delete()
            }else{
                File(cameraFile).walk().forEach { filterFile ->
                    if (file == filterFile)
                        filterFile.delete()
                }
            }
        }
    }

    /**
     * Same reference rule as deleteMediaFile, matching audio entries and deleting by the path
     * directly.
     */
    suspend fun deleteAudioFile(file: File){

        var stop = false
        deletedPaths.clear()
        val notes = repository.getNotesWithBodies()

        if (notes.isNotEmpty()){
            outer@ for (note in notes){
                inner@ for (pos in note.body){
                    if (pos.TAG == audioTag && pos.txtPath == file.absolutePath){
                        deletedPaths.add(pos.txtPath)
                        if (deletedPaths.size >= 2) {
                            stop = true
                            break@outer
                        }else
                            break@inner
                    }
                }
            }
            if (!stop){//delete actual file right away
                    if (file.exists()) file.delete()
                }
        }else{
            if (file.exists()) file.delete()
        }

    }

    fun restoreNote(notesId: Long) {
        viewModelScope.launch { repository.restoreNote(notesId) }
    }

    override fun onCleared() {
        context = null
    }
}
