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
    var nextPage = 1
    val photos = arrayListOf<UnsplashListPhoto>()
    val pendingPhotos = arrayListOf<UnsplashListPhoto>()
    var status: Status = Status.LOADING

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
     * Posts one page of the feed (as the .2 version did); the sheet adds it to photos. The feed
     * pages with currentPage, the search with nextPage.
     */
    suspend fun loadPhotos() {
        try {
            val data = repository.searchPhotos("wallpaper", currentPage, 10)
            currentPage++

            mainThread { _photosState.value = Resource(Status.SUCCESS, data, null) }

        } catch (e: Exception) {
            // On failure currentPage is not advanced, so the next call retries the same page and
            // keeps the photos already shown.
            Log.e("viewModel", e.message ?: "null")
            viewModelScope.launch { _photosState.postValue(Resource(Status.ERROR, data = photos, message = e.message.orEmpty())) }
        }
    }

    /**
     * Posts one page of the search; the sheet adds it to pendingPhotos and resets nextPage to 1
     * when the query is cleared.
     */
    private suspend fun runQuery(query: String) {

        if (query.isNotEmpty() ) {

            try {

                val data = repository.searchPhotos(query, nextPage, 10)
                nextPage++

                // postValue is used because this runs on the IO dispatcher.
                _searchState.postValue(Resource(Status.SUCCESS, data, null))

            } catch (e: Exception) {

viewModelScope.launch { _searchState.postValue(Resource(Status.ERROR, data = photos, message = e.message.orEmpty())) }
            }

        } else {

            // An empty query shows the already loaded photos
            _searchState.postValue(Resource(Status.SUCCESS, photos, null))

        }

    }

}
