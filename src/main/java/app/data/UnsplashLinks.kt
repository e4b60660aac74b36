/*
 * Gson target for the links object; download is private, so only downloadLocation is readable
 * outside the class.
 */
package app.data

import com.google.gson.annotations.SerializedName

data class UnsplashLinks(
    @SerializedName("download") private val download: String,
    @SerializedName("download_location") val downloadLocation : String
)
