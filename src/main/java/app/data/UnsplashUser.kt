/*
 * Gson target for the user object, holding a name and a nested links object.
 */
package app.data

import com.google.gson.annotations.SerializedName

data class UnsplashUser(
    @SerializedName("name") val name : String,
    @SerializedName("links") val links: UnsplashUserLinks
)
