package com.minetec.unrealnotepad.activity

import java.io.File

/**
 * Passes the path of the copied image to the callback.
 */
fun showCopiedImagePath(finally: (String) -> Unit, copiedFile: File) {
    finally(copiedFile.absolutePath)
}
