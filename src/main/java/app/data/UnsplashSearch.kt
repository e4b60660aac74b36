/*
 * Gson target for a search response; only the results array of photos is read.
 */
package app.data

import com.google.gson.annotations.SerializedName

data class UnsplashSearch(
    @SerializedName("results") val results: List<UnsplashPhoto>
)
