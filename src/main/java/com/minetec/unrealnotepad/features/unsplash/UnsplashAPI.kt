package com.minetec.unrealnotepad.features.unsplash

import com.google.gson.Gson
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds one shared service instance for the whole process.
 */
object UnsplashAPI {
    // Built lazily but not attached to the Retrofit instance below.
    private val client by lazy(LazyThreadSafetyMode.NONE) {
        OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .build()
    }

    /**
     * Built eagerly when the object is first touched; responses are parsed by a Gson converter
     * over the base URL.
     */
    val service: UnsplashApi =
        Retrofit.Builder()
            // Unsplash's host unless the setting unsplash.base_url names another (the Unsplash stand-in in stubs/).
            .baseUrl(System.getProperty("unsplash.base_url", "https://api.unsplash.com/"))
            .addConverterFactory(
                GsonConverterFactory.create(
                    Gson()
                )
            )
            .build().create(UnsplashApi::class.java)
}
