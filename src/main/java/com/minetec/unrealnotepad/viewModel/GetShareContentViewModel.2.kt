package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.enums.ContentType
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.NoteRepository2
import app.data.ChooseNoteData
import files.UriHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GetShareContentViewModel(application: Application) : AndroidViewModel(application) {

    val noteRepository = NoteRepository2(application)

    val folderRepository = FoldersRepository(application)

    var context: Context? = getApplication<Application>().applicationContext

    override fun onCleared() {
        context = null
    }

    var contentType: ContentType = ContentType.TEXT

    var viewType: Int = 1

    val resultLiveData = MutableLiveData<Any>()

    /**
     * Both texts are resolved once, at construction, from the application's current locale.
     */
    val titleText: String = application.getString(R.string.note_language)

    val subtitleText: String = application.getString(R.string.default_folder_general)

    /**
     * The notes title in several languages.
     */
    val notesTitles = arrayOf(
        "Notes", "笔记", "Mga tala", "Anmerkungen", "टिप्पणियाँ", "Appunti", "یادداشت", "Ноты",
        "Notas", "குறிப்புகள்", "หมายเหตุ", "Catatan", "메모", "ملحوظات", "Notlar"
    ).asList()

    var mediaFile: File? = null

    var timestamp = 0L

    var isSaved: Boolean = false

    var hasChanges = false

    /**
     * The callback runs on Dispatchers.IO with the file the repository returns.
     */
    fun copyMediaToAppDirectory(uri: Uri, file: File, callback: (File) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) { callback(noteRepository.copyMediaToAppDirectory(uri, file)) }
    }

    fun deleteMediaFile(file: File) {
        viewModelScope.launch(Dispatchers.IO) { noteRepository.deleteMediaFile(file) }
    }

    fun getFolderPath(chooseNoteData: ChooseNoteData, result: (String) -> Unit) {
        viewModelScope.launch { result(folderRepository.getFolderPath(chooseNoteData)) }
    }

    fun addNote(note: Note, onResult: (Long) -> Unit) {
        viewModelScope.launch { onResult(noteRepository.addNote(note)) }
    }

    /**
     * Function to resolve file name based on the URI
     */
    fun resolveFileName(uri: Uri): String {
        return try {
            // Any exception, including a null name hitting !!, falls back to "EN-" plus the
            // current epoch millis, for example "EN-1234567890123".
            UriHelper.getFileName(context, uri)!!
        } catch (e: Exception) {
            "EN-${System.currentTimeMillis()}"
        }
    }
}
