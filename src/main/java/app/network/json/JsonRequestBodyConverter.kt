/*
 * A Retrofit request-body converter: it serializes a value to UTF-8 JSON through a Gson
 * TypeAdapter into an in-memory buffer and wraps the bytes as an application/json body.
 */
package app.network.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter

internal class JsonRequestBodyConverter<in T> (
    private val gson: Gson,
    private val adapter: TypeAdapter<T>,
) : Converter<T, RequestBody?> {
    override fun convert(value: T): RequestBody? {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8)
        // newJsonWriter applies this Gson's settings, such as pretty printing and null
        // serialization.
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer, so the bytes must
        // be read only after this.
        jsonWriter.close()
        return buffer.readByteString().toRequestBody(JSON_MEDIA_TYPE)
    }

    companion object {
        private val JSON_MEDIA_TYPE: MediaType = "application/json; charset=UTF-8".toMediaType()
    }
}
