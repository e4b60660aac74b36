/*
 * Gson builds one photo from JSON by matching each property to the key in its SerializedName. The
 * urls, links and user keys become nested objects, and links is read into downloadLinks.
 */
package app.data

import com.google.gson.annotations.SerializedName

data class UnsplashPhoto(
    @SerializedName("id") val id: String,
    @SerializedName("blur_hash") val blurHash: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("urls") val urls: UnsplashURLS,
    @SerializedName("links") val downloadLinks: UnsplashLinks,
    @SerializedName("user") val user: UnsplashUser
)
