/*
 * True when the name has a non-blank extension: "a.zip" yes, "a." no.
 */
package com.minetec.unrealnotepad.viewModel

import java.io.File

private fun isMediaFileWithExtensionCheck(mediaFile: File) = !mediaFile.extension.isBlank()
