/*
 * True when the name has a non-blank extension: "clip.mp4" yes, "clip" no.
 */
package com.minetec.unrealnotepad.viewModel

import java.io.File

private fun isMediaFileWithExtension(mediaFile: File) = !mediaFile.extension.isBlank()
