/*
 * Searches photos through the given UnsplashApi for one page and page size, and returns only the
 * response's results list.
 */
package com.minetec.unrealnotepad.repository

import com.minetec.unrealnotepad.features.unsplash.UnsplashApi
import app.data.UnsplashPhoto as UnsplashListPhoto

class UnsplashRepository(val unsplashService: UnsplashApi) {

    suspend fun searchPhotos(query: String, page: Int, perPage: Int): List<UnsplashListPhoto> {
        return unsplashService.searchPhotos(query, page, perPage).results
    }

}
