package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.enums.LockStatus
import com.minetec.unrealnotepad.repository.FoldersRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import utils.showToast

class LockActivityViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = FoldersRepository(application)
    private var context: Context? = getApplication<Application>().applicationContext
    /**
     * Starts in the locked state.
     */
    var lockStatus = LockStatus.LOCKED
    var isLockEnabled = false
    var layouts: List<Any> = emptyList()
    var sortingOptions: List<Any> = emptyList()
    override fun onCleared() {
        context = null
    }

    fun getLayout(b: (Int) -> Unit) {
        // Blocks the caller until the first stored layout value is read.
        runBlocking { b.invoke(repository.layout.first()) }
    }

    fun setLayout(layout: Int) {
        viewModelScope.launch { repository.setLayout(layout) }
    }

    fun setSortingOption(option: Int, finishActivity: () -> Unit) {
        // Closes the activity only after the sort option has been stored.
        viewModelScope.launch { repository.setSortingOption(option); finishActivity(); }
    }

    fun getSortingOption(b: (Int) -> Unit) {
        viewModelScope.launch {
            // Keeps collecting for the view model's lifetime, so the callback fires again on every
            // later change.
            repository.sortingOption.collectLatest {
                b.invoke(
                    it
                )
            }
        }
    }

    /**
     * With an empty list nothing happens: no toast is shown and the activity stays open.
     */
    fun unLockNotes(list: List<Any>, finishActivity: () -> Unit) {
        if (list.isNotEmpty()) {
            viewModelScope.launch {
                // The toast is skipped after clearing, but finishActivity still runs.
                context?.let {
                    showToast(
                        it,
                        it.getString(
                            R.string.unlocked
                        )
                    )
                }
                finishActivity()
            }
        }
    }
}
