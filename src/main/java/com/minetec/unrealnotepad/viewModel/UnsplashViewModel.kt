package com.minetec.unrealnotepad.viewModel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.minetec.unrealnotepad.enums.Status
import com.minetec.unrealnotepad.features.unsplash.Resource
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import com.minetec.unrealnotepad.activity.AppClass
import com.minetec.unrealnotepad.repository.UnsplashRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data.UnsplashPhoto as UnsplashListPhoto

/**
 * Loads the default wallpaper feed and search results in pages of ten. Both share the same page
 * counters.
 */
class UnsplashViewModel(
    private val repository: UnsplashRepository
) : ViewModel() {

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                UnsplashViewModel(
                    repository = (this[APPLICATION_KEY] as AppClass).unsplashRepository.value
                )
            }
        }
    }


    /**
     * Runs the action on the main dispatcher, so LiveData can be set with value instead of
     * postValue.
     */
    private fun mainThread(action: suspend () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            action()
        }
    }

    private val _photosState = MutableLiveData<Resource>()
    private val _searchState = MutableLiveData<Resource>()
    val photosState: LiveData<Resource> get() = _photosState
    val searchState: LiveData<Resource> get() = _searchState

    var photosLoaded = false

    var currentPage = 1
    private var nextPage = 1
    private val photos = arrayListOf<UnsplashListPhoto>()
    private val pendingPhotos = arrayListOf<UnsplashListPhoto>()
    private var status: Status = Status.LOADING

    /**
     * LOADING is set synchronously, so it reaches observers before any result. The catch sees only
     * failures to launch; request errors are handled inside loadPhotos.
     */
    fun getPhotos() {
        _photosState.value = Resource(Status.LOADING)
        try {
            viewModelScope.launch(Dispatchers.IO) { loadPhotos() }
        } catch (ex: Exception) {
            _photosState.postValue(Resource(Status.ERROR, message = ex.message.orEmpty()))
        }
    }
    fun queryPhotos(query: String) {
        _searchState.value = Resource(Status.LOADING)
        viewModelScope.launch(Dispatchers.IO) { runQuery(query) }
    }

    /**
     * The list is cleared whenever nextPage differs from currentPage. First call: both are 1, so
     * page 1 is appended and nextPage becomes 2. Second call: 2 != 1, so photos is cleared and
     * holds only page 2. Items accumulate only if a caller first sets currentPage to the pending
     * page.
     */
    suspend fun loadPhotos() {
        try {
            if (nextPage != currentPage) photos.clear()
            currentPage = nextPage
            photos.addAll(repository.searchPhotos("wallpaper", currentPage, 10))
            nextPage = currentPage + 1

            mainThread { _photosState.value = Resource(Status.SUCCESS, photos, null) }

        } catch (e: Exception) {
            // On failure nextPage is not advanced, so the next call retries the same page and
            // keeps the photos already shown.
            Log.e("viewModel", e.message ?: "null")
            viewModelScope.launch { _photosState.postValue(Resource(Status.ERROR, data = photos, message = e.message.orEmpty())) }
        }
    }

    /**
     * Shares currentPage and nextPage with loadPhotos, so a search continues from the page number
     * the feed reached.
     */
    private suspend fun runQuery(query: String) {

        if (query.isNotEmpty() ) {

            try {

                if (nextPage != currentPage) pendingPhotos.clear()
                currentPage = nextPage
                pendingPhotos.addAll(repository.searchPhotos(query, currentPage, 10))
                nextPage = currentPage + 1

                // postValue is used because this runs on the IO dispatcher.
                _searchState.postValue(Resource(Status.SUCCESS, pendingPhotos, null))

            } catch (e: Exception) {

viewModelScope.launch { _searchState.postValue(Resource(Status.ERROR, data = photos, message = e.message.orEmpty())) }
            }

        } else {

            // An empty query shows the already loaded photos
            _searchState.postValue(Resource(Status.SUCCESS, photos, null))

        }

    }

}
