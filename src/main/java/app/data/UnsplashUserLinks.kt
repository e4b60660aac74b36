/*
 * Gson target for a user's links object, where only the html key is read.
 */
package app.data

import com.google.gson.annotations.SerializedName

data class UnsplashUserLinks(
    @SerializedName("html") val html: String
)
