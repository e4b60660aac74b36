package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.repository.FoldersRepository
import app.data.FolderData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File

class FoldersViewModel(application: Application) : AndroidViewModel(application) {

    var selectionMode = false
    var currentQuery = ""
    var sortOption = 0
    var layoutType = 0
    val repository = FoldersRepository(application)
    var context: Context? = getApplication<Application>().applicationContext

    /**
     * The context is nulled on clear, so later reads get null.
     */
    override fun onCleared() {
        context = null
    }

    fun addAllDefaultFolders() {
        viewModelScope
            .launch { repository.addAllDefaultFolders() }
    }

    /**
     * Runs on Dispatchers.IO, so onResult is called off the main thread with the id from
     * addFolder.
     */
    fun addFolder(folders: Folders, onResult: (Long) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            onResult(repository.addFolder(folders))
        }
    }

    fun updateFolder(folders: Folders, onResult: () -> Unit) {
        viewModelScope
            .launch {
                repository.updateFolder(folders)
                onResult()
            }
    }

    fun deleteFolder(folder: Folders, onResult: () -> Unit) {
        viewModelScope
            .launch {
                repository.deleteFolder(folder)
                onResult()
            }
    }

    fun moveFolder(folderId: Int, parentId: Int, callback: () -> Unit) {
        viewModelScope
            .launch {
                repository.moveFolder(folderId, parentId)
                callback()
            }
    }

    fun getTopFoldersById(): LiveData<List<FolderData>> {
        return repository.getTopFoldersById()
    }

    fun getTopFoldersByName(): LiveData<List<FolderData>> {
        return repository.getTopFoldersByName()
    }

    /**
     * This blocks the caller until the layout is read, so onResult has run by the time this
     * returns.
     */
    fun getFolderLayout(onResult: (Int) -> Unit) {
        runBlocking { onResult(repository.getFolderLayout()) }
    }

    fun setFolderLayout(layoutType: Int) {
        viewModelScope
            .launch { repository.setFolderLayout(layoutType) }
    }

    fun getFoldersSortingOption(onResult: (Int) -> Unit) {
        viewModelScope
            .launch { onResult(repository.getFoldersSortingOption()) }
    }

    fun isPassCodeExists(onResult: (Boolean) -> Unit) {
        viewModelScope
            .launch { onResult(repository.isPassCodeExists()) }
    }

    fun setFoldersSortingOption(sortingId: Int) {
        viewModelScope
            .launch { repository.setFoldersSortingOption(sortingId) }
    }

    fun lockFolder(folderId: Int, onResult: () -> Unit) {
        viewModelScope
            .launch {
                repository.lockFolder(folderId)
                onResult()
            }
    }

    fun unlockFolder(folderId: Int, onResult: () -> Unit) {
        viewModelScope
            .launch {
                repository.unlockFolder(folderId)
                onResult()
            }
    }

    fun downloadEmojisAndExtract(
        destFolder: File,
        destinationFile: File,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The repository gets onFailure and onSuccess, and both are invoked from the IO
        // dispatcher.
        viewModelScope
            .launch(Dispatchers.IO) {
                repository.downloadEmojisAndExtract(destinationFile, destFolder, onFailure, onSuccess)
            }
    }

    /**
     * The same title in several languages, one entry per language.
     */
    val notesTitles = arrayOf(
        "Notes", "笔记", "Mga tala", "Anmerkungen", "टिप्पणियाँ", "Appunti", "یادداشت", "Ноты",
        "Notas", "குறிப்புகள்", "หมายเหตุ", "Catatan", "메모", "ملحوظات", "Notlar",
        "Примітки"
    ).asList()

    val homeTitles = arrayOf(
        "Home", "家", "Bahay", "Maison", "Zuhause", "घर", "Casa", "خانه", "Главная", "வீடு",
        "บ้าน", "Rumah", "집", "الصفحة الرئيسية", "Ev", "додому"
    ).asList()

    val workTitles = arrayOf(
        "Work", "工作", "Trabaho", "Travail", "Arbeit", "काम", "Lavoro", "کار کردن", "Работа",
        "Trabajo", "வேலை", "Trabalhos", "งาน", "Kerja", "작업", "عمل", "Çalışmak",
        "Робота"
    ).asList()


    /**
     * Starts at 0, so observers get a value right after they subscribe.
     */
    val layoutLiveData = MutableLiveData<Int>().apply { k(0) }

    /**
     * A placeholder folder with zero ids and empty strings.
     */
    val defaultFolder = FolderData(0, "", 0, "", 0, 0, false, "", 0, 3)
    /**
     * Selected items are held here while selectionMode is on. The list is untyped, like the
     * repository's bulk calls.
     */
    val selectedFolders = ArrayList<Any>()

}
