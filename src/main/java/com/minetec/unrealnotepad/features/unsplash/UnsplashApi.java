/*
 * Retrofit endpoints for the Unsplash API: a paged photo list, a paged search and a
 * download-tracking call, each sending the same version and authorization headers.
 */
package com.minetec.unrealnotepad.features.unsplash;

import app.data.UnsplashPhoto;
import app.data.UnsplashSearch;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface UnsplashApi {
    /**
     * Continuation plus an Object return is how Java sees a Kotlin suspend function; the first int
     * fills page and the second fills per_page.
     */
    @GET("photos")
    @Headers({"Accept-Version: v1", "Authorization: Client-ID YOUR_UNSPLASH_ACCESS_KEY"})
    Object getPhotos(@Query("page") int i2, @Query("per_page") int i3, Continuation<? super List<UnsplashPhoto>> continuation);
    @GET
    @Headers({"Accept-Version: v1", "Authorization: Client-ID YOUR_UNSPLASH_ACCESS_KEY"})
    Object trackDownload(@Url String url, Continuation<? super Unit> continuation);
    @GET("search/photos")
    @Headers({"Accept-Version: v1", "Authorization: Client-ID YOUR_UNSPLASH_ACCESS_KEY"})
    Object searchPhotos(
            @Query("query") String str, @Query("page") int i2, @Query("per_page") int i3, Continuation<? super UnsplashSearch> continuation);
}
