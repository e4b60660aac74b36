/*
 * Lets a screen pin or unpin note background colors by writing PinnedColors rows through the
 * repository's DAO inside the view model's coroutine scope.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.database.entity.PinnedColors
import com.minetec.unrealnotepad.repository.ColorRepository
import kotlinx.coroutines.launch

class ChooseNoteBgViewModel(application: Application) : AndroidViewModel(application) {
    private val colorRepository = ColorRepository(application)

    /**
     * Fire-and-forget: returns before the insert runs and reports neither success nor failure to
     * the caller.
     */
    fun addColor(color: PinnedColors) {
        viewModelScope.launch {
            colorRepository.dao.insert(color)
        }
    }

    fun deleteColor(color: PinnedColors) {
        viewModelScope.launch {
            colorRepository.dao.delete(color)
        }
    }
}
