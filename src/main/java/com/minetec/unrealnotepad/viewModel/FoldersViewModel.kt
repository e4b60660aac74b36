/*
 * Backs the folder screens: it creates, edits, locks, moves and deletes folders through
 * FoldersRepository and its DAOs, and reads and writes folder layout and sort settings in the
 * DataStore. Every operation runs in viewModelScope and reports back on the main thread through a
 * callback, so callers keep working in the callback instead of waiting on a return value.
 * downloadEmojisAndExtract downloads an emoji archive from Firebase Storage and unzips it, posting
 * percentages to layoutLiveData during both steps. The rest of the class is shared screen state
 * that the UI reads and writes directly.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.MappedFlow
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import com.minetec.unrealnotepad.repository.FoldersRepository
import app.data.FolderData
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.progress.ProgressMonitor
import org.json.JSONException
import org.json.JSONObject
import app.notes.ui.ViewUtils
import java.io.File

class FoldersViewModel(application: Application) : AndroidViewModel(application) {

    var selectionMode = false
    var currentQuery = ""
    var sortOption = 0
    var layoutType = 0
    val repository = FoldersRepository(application)
    /**
     * The application context outlives any activity, so the view model can hold it without keeping
     * a destroyed screen alive.
     */
    private val context: Context = getApplication<Application>().applicationContext

    /**
     * A getter, so each use reads repository.folderDao again rather than a copy stored at
     * construction.
     */
    private val folderDao get() = repository.folderDao
    /**
     * Starts at 0 and receives the download percentage and then the extraction percentage, so
     * observers see 0 to 100 twice for one emoji install.
     */
    val layoutLiveData = MutableLiveData<Int>().apply { value = 0 }

    /**
     * Uses the fixed ids 1, 2 and 3, with names taken from string resources in the current locale.
     */
    fun addAllDefaultFolders(){
        viewModelScope.launch {
            /*adding default folders*/
            repository.addFolder(Folders(1,context.resources.getString(R.string.notes), 0, "", 0, false,ViewUtils.getCurrentTimestamp()))
            repository.addFolder(Folders(2,context.resources.getString(R.string.to_do), 0, "", 0, false,ViewUtils.getCurrentTimestamp()))
            repository.addFolder(Folders(3,context.resources.getString(R.string.notes_todo), 0, "", 0, false,ViewUtils.getCurrentTimestamp()))
        }
    }

    /**
     * viewModelScope runs on the main dispatcher, so onComplete is called on the main thread
     * without a context switch.
     */
    fun getFolderLayout(onComplete : (Int)-> Unit){
        viewModelScope.launch{
            // 4 selects the folder layout preference
            val folderLayout = MappedFlow<Int>(context.dataStore.data,4).first()
            onComplete(folderLayout)
        }
    }
    fun setFolderLayout(layout :Int){
        viewModelScope.launch {
            PrefManager.setFolderLayout(context,layout)
        }
    }

    fun setFoldersSortingOption(option: Int) {
        viewModelScope.launch {
            PrefManager.setFolderSorting(context,option)
        }
    }
    fun getFoldersSortingOption(onComplete : (Int)-> Unit) {
        // Reads the setting on the IO dispatcher, then switches to Main so onComplete can touch
        // views.
        viewModelScope.launch(Dispatchers.IO){
            // 5 selects the folder sorting preference
            val option = MappedFlow<Int>(context.dataStore.data,5).first()
            withContext(Dispatchers.Main){
                onComplete.invoke(option)
            }
        }
    }

    /**
     * onComplete receives the id returned by repository.addFolder.
     */
    fun addFolder(folder: Folders,onComplete: (Int) -> Unit){
        viewModelScope.launch{
           val id=repository.addFolder(folder)
            withContext(Dispatchers.Main){
                onComplete(id)
            }
        }
    }
    fun updateFolder(folder: Folders,finally:()->Unit){
        viewModelScope.launch {
            // Writes through the DAO directly, not through the repository.
            folderDao.updateFolder(folder)
            withContext(Dispatchers.Main){
                finally()
            }
        }
    }

    fun getTopFoldersById(): LiveData<List<FolderData>> {
        return repository.getTopFoldersById()
    }

    fun getTopFoldersByName(): LiveData<List<FolderData>> {
        return repository.getTopFoldersByName()
    }

    fun lockFolder(folderId: Int,onComplete: () -> Unit ) {
        viewModelScope.launch{
            folderDao.lockFolder(folderId)
            withContext(Dispatchers.Main){
                onComplete()
            }
        }
    }

    fun unlockFolder(folderId: Int,onComplete: () -> Unit ) {
        viewModelScope.launch{
            folderDao.unlockFolder(folderId)
            withContext(Dispatchers.Main){
                onComplete()
            }
        }
    }

    /**
     * When folderId is 0 or less, nothing is deleted, but onComplete still runs.
     */
    fun deleteFolder(folder: Folders, onComplete:()->Unit) {
        viewModelScope.launch{
            // Collects note ids first, because the notes are deleted only after their folders are
            // gone.
            var notesListToDelete=arrayListOf<Long>()

            if (folder.folderId>0){
                notesListToDelete.addAll(repository.getNoteIdsInFolder(folder.folderId))
                // Notes of each id from getSubFolderIds are gathered before that subfolder is
                // deleted, so they can still be found by folder id.
                val subFolderIds=folderDao.getSubFolderIds(folder.folderId)
                subFolderIds.forEach {
                    notesListToDelete.addAll(repository.getNoteIdsInFolder(it))
                    folderDao.deleteFolder(it)
                }
                folderDao.deleteFolder(folder.folderId)
            }
            notesListToDelete.forEach {
                repository.notesDao.deleteNote(it)
            }
            withContext(Dispatchers.Main){
                onComplete()
            }

        }
    }

    /**
     * The DAO call takes the target before the source, the reverse of this method's parameters.
     */
    fun moveFolder(sourceFolderId: Int, targetFolderId: Int,onComplete: () -> Unit) {
        viewModelScope.launch{
            folderDao.moveFolderToFolder(targetFolderId,sourceFolderId)
            withContext(Dispatchers.Main){
                onComplete()
            }
        }
    }

    fun downloadEmojisAndExtract(
        destFolder: File,
        destinationFile: File,
        OnError: (String) -> Unit,
        onSuccess: () -> Unit
    ) {

        viewModelScope.launch {
            // An existing file is deleted and recreated empty; if the delete fails, the old file
            // is kept and createNewFile is skipped.
            if (!destinationFile.exists() || destinationFile.delete()) destinationFile.createNewFile()
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.reference.child("emoji_pack/facebook_emoji.zip")

            storageRef.getFile(destinationFile.toUri()).addOnProgressListener { task ->
                val snapshot=task
                // Multiplying before dividing keeps integer division from truncating to 0, for
                // example 512 of 2048 bytes gives 51200 / 2048 = 25.
                val progress = 100 * snapshot.bytesTransferred / snapshot.totalByteCount
                // postValue, because listener callbacks may not run on the main thread.
                layoutLiveData.postValue(progress.toInt())
            }.addOnSuccessListener {
                if (it.task.isSuccessful) {
                    val zipFilePassword = "ZIP_PASSWORD_PLACEHOLDER".toCharArray()
                    val zipFile = ZipFile(destinationFile, zipFilePassword)
                    val progressMonitor = zipFile.progressMonitor

                    // With this set, extractAll returns at once and extraction runs on another
                    // thread, which the loop below polls.
                    zipFile.isRunInThread = true

                    try {
                        zipFile.extractAll(destFolder.absolutePath)
                        // Repeats until the monitor is READY again, posting percentDone each time;
                        // only after that is progressMonitor.result final.
                        while (progressMonitor.state != ProgressMonitor.State.READY) {
                            layoutLiveData.postValue(progressMonitor.percentDone)
                        }
                    } catch (e: Exception) {
                        // Only exceptions thrown while extractAll starts, or raised during
                        // polling, arrive here; errors from the extraction thread show up as
                        // Result.ERROR below.
                        OnError(e.message ?: "")
                        val properties = JSONObject().put("Emoji Extraction Error", e.message ?: "")
                        MixpanelHelper.apply {
                            try {
                                mixpanelApi?.track("Try Catch Crashed", properties)
                            } catch (jsonException: JSONException) {
                                jsonException.printStackTrace()
                            }
                        }
                        return@addOnSuccessListener
                    }

                    when (progressMonitor.result) {
                        ProgressMonitor.Result.SUCCESS -> {
                            // Delete the zip file after extraction
                            if (destinationFile.exists()) destinationFile.delete()

                            onSuccess()
                        }
                        ProgressMonitor.Result.ERROR -> {
                            // When the exception has no message, neither OnError nor tracking runs
                            // in this branch.
                            progressMonitor.exception.message?.let { message ->
                                OnError(message)
                                val properties = JSONObject().put("Emoji Extraction Error", message)
                                MixpanelHelper.apply {
                                    try {
                                        mixpanelApi?.track("Try Catch Crashed", properties)
                                    } catch (jsonException: JSONException) {
                                        jsonException.printStackTrace()
                                    }
                                }
                            }
                        }
                        else -> OnError("")
                    }
                }
            }.addOnFailureListener { exception ->
                OnError.invoke(exception.message ?: "")
                MixpanelHelper.apply {
                    mixpanelApi?.track("Try Catch Crashed", JSONObject().apply {
                        put("Emoji Extraction Error", exception.message)
                    })
                }
            }
        }
    }

    fun isPassCodeExists(result: (Boolean) -> Unit)
    {
        viewModelScope.launch{
            // Any non-blank stored passcode counts as existing; an empty or whitespace-only value
            // gives false.
            val passcode=!PrefManager.getNotesPasscode(context).first().isBlank()
            withContext(Dispatchers.Main){
                result(passcode)
            }
        }
    }

    /**
     * The same title written as fixed strings in several languages, so it matches regardless of
     * the device locale.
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
     * One instance, built once per view model and shared by every reader.
     */
    val defaultFolder = FolderData(0, "", 0, "", 0, 0, false, "", 0, 3)
    /**
     * Typed as Any, so readers must cast the items they take out.
     */
    val selectedFolders = ArrayList<Any>()

    /** The Home tab's folder drop-down rows (FoldersListObserver fills it): a no-folder row, then the top-level folders. */
    val folderList = ArrayList<FolderData>()

    /**
     * Clears the list in place, so any code holding a reference to folderList sees it empty.
     */
    fun resetFolderList() = folderList.clear()
}
