/*
 * Copies the image at path into the note's media directory under the same file name, then hands
 * the new file to finally on the main thread, or shows an error there.
 */
package com.minetec.unrealnotepad.activity

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CreateNoteActivity.moveImage3(path: String, finally: (File) -> Unit) {
    val oldFile = File(path)
    val newDir = noteStorage.mediaDir
    if (!newDir.exists()) {
        newDir.mkdirs()
    }
    val newFile = File(newDir, oldFile.name)
    try {
        oldFile.copyTo(newFile)

        withContext(Dispatchers.Main) {
            finally.invoke(newFile)
        }
    } catch (e: FileNotFoundException) {
        withContext(Dispatchers.Main) {
            showMoveImageFailed()
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            showMoveImageError()
        }
    }
}
