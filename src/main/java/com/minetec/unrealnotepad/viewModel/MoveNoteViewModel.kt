/*
 * Stores folders through FolderRepository from coroutines tied to this ViewModel's lifetime:
 * addFolder inserts one given folder, while addAllDefaultFolders inserts three folders named from
 * string resources. The application context is kept until onCleared clears it.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.entity.Folders
import com.minetec.unrealnotepad.repository.FolderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MoveNoteViewModel(application: Application) : AndroidViewModel(application) {
    val repository = FolderRepository(application)
    var context: Context? = getApplication<Application>().applicationContext

    // default color
    var color = 0xFF3369FF

    /**
     * After this, any later getResourceString call throws, since it force-unwraps context.
     */
    override fun onCleared() {
        context = null
    }

    /**
     * Add new folder
     *
     * Method to add new folder to the system
     *
     * Parameters
     * @param folder pass Folder
     * */
    fun addFolder(folder: Folders) {
        viewModelScope.launch { repository.insert(folder) }
    }

    private fun getResourceString(id: Int): String = context!!.resources.getString(id)

    /**
     * The three inserts run one after another on the IO dispatcher, and the returned Job lets
     * callers wait for them.
     */
    fun addAllDefaultFolders() = viewModelScope.launch(Dispatchers.IO) {
        // The hex literals exceed Int range and so are Long, which is why each is converted with
        // toInt.
        repository.insert(Folders(0, getResourceString(R.string.Notes), 0xFF4EAF95.toInt()))
        repository.insert(
            Folders(0, getResourceString(R.string.Home), 0xFF5194D1.toInt())
        )
        repository.insert(
            Folders(0, getResourceString(R.string.Work), 0xFF6E67AD.toInt())
        )
    }

}
