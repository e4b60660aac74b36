/*
 * Gson target for the urls object, with five string fields each read from the JSON key in its
 * SerializedName.
 */
package app.data

import com.google.gson.annotations.SerializedName

data class UnsplashURLS(
    @SerializedName("thumb") val thumb: String,
    @SerializedName("small") val small: String,
    @SerializedName("small_s3") val smallS3: String,
    @SerializedName("regular") val regular: String,
    @SerializedName("full") val full: String
)
