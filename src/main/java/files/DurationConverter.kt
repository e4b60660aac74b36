/*
 * A null cursor from the resolver, or an empty one, yields null, and use closes the cursor on
 * every path; column 0 is the only projected column.
 */
package files

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

// The display name of a picked file, as its provider reports it (null when it has none).
object DurationConverter {
    fun queryFileName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
}
