/*
 * The scoped-storage test is a plain API level check, true from API 29. getFileType passes on the
 * lowercased text after the last dot: "Report.PDF" gives "pdf", "a.tar.gz" gives "gz", and a name
 * with no dot passes whole.
 */
package utils

import android.content.Context
import android.net.Uri
import android.os.Build
import app.notes.ui.ViewUtils
import files.DurationConverter

// Scoped storage (Android 10 and later): picked media is copied into the app's own folders.
fun isScopedStorageEnabled() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

fun isScopedStorage() = isScopedStorageEnabled()

// The name a picked document has at its provider, which is what its type is read from.
fun getFilePath(context: Context, uri: Uri): String? = DurationConverter.queryFileName(context, uri)

// The document type code of a file name by its extension: 1 pdf, 2 doc, 3 xls, 4 ppt, 5 zip/rar.
fun String.getFileType() = ViewUtils.getDocumentTypeCode(substringAfterLast('.').lowercase())
