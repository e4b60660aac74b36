package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.data.UnsplashPhoto
import com.minetec.unrealnotepad.activity.AppClass
import com.minetec.unrealnotepad.enums.Status
import com.minetec.unrealnotepad.features.unsplash.Resource
import com.minetec.unrealnotepad.repository.UnsplashRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UnsplashViewModel(private val repository: UnsplashRepository) : ViewModel() {
    private val photosState = MutableLiveData<Resource<List<UnsplashPhoto>>>()
    private val searchState = MutableLiveData<Resource<List<UnsplashPhoto>>>()

    private var currentPage = 1
    private var nextPage = 1
    /**
     * Posts LiveData writes onto the main thread, since setting value from another thread throws.
     */
    private fun mainThread(run: Action) = viewModelScope.launch(Dispatchers.Main) { run() }

    fun getPhotos() = viewModelScope.launch {
        // The page counter advances even if the request throws, so a failed call skips that page
        // on the next try.
        val data = repository.unsplashService.getPhotos(currentPage++, 20)
        mainThread {
            photosState.value = Resource(Status.SUCCESS, data, null)
        }
    }

    fun queryPhotos(query: String) = viewModelScope.launch {
        try {
            // Search shares one page counter across all queries; a new query continues from the
            // previous query's page rather than starting at 1.
            val data = repository.searchPhotos(query, nextPage++, 20)
            mainThread {
                searchState.value = Resource(Status.SUCCESS, data, null)
            }
        } catch (e: Exception) {
            mainThread {
                searchState.value = Resource(Status.ERROR, null, e.message.orEmpty())
            }
        }
    }

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                UnsplashViewModel(
                    repository = (this[APPLICATION_KEY] as AppClass).unsplashRepository.value
                )
            }
        }
    }
}
