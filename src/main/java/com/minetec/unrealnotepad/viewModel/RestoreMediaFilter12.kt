/*
 * Accepts a file only when its name has a non-blank extension, such as "a.jpg".
 */
package com.minetec.unrealnotepad.viewModel

import java.io.File

internal object RestoreMediaFilter12 : (File) -> Boolean {
    override fun invoke(mediaFile: File): Boolean {
        return mediaFile.extension.isNotBlank()
    }
}
