package com.minetec.unrealnotepad.viewModel

import java.io.File
import net.lingala.zip4j.ZipFile

// Accepts only files ending in .zip that are valid zip archives
internal object LocalBackupFilter : Function1<File, Boolean> {
    override fun invoke(item: File): Boolean{
        return item.toString().endsWith(".zip")
                && ZipFile(item.absolutePath).isValidZipFile()
    }
}
