/*
 * Restores a notes backup archive into the temp directory and then hands it to the database and
 * file restore steps. A non-empty password takes the zip4j path, which extracts every entry. An
 * empty password streams the entries one by one, extracting non-database entries and copying the
 * database entry itself while updating the progress text. The rollback function is made first and
 * always run last on the main thread.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.R

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import net.lingala.zip4j.ZipFile

 suspend fun BackupViewModel.restoreBackupFile() {
        val rollBack = fileHelper.createBackupToRollBack(R.string.error_restore_failed)
        try {
            //Restore the Database first
            val unzipDictionary = fileHelper.tempDir
            if (!unzipDictionary.exists()) unzipDictionary.mkdirs()
            // The password decides the path, not the archive; the password is applied only when
            // zip4j reports the file as encrypted.
            if (password.isNotEmpty()) {
                val zipFile = ZipFile(fileUri!!.path)
                if (zipFile.isEncrypted) {
                    zipFile.setPassword(password.toCharArray())
                }
                zipFile.extractAll(unzipDictionary.absolutePath)
            } else {
                val zFile = File(fileUri!!.path)
                ze = null
                val size: Long = zFile.length()
                fis = FileInputStream(zFile)
                zis = ZipInputStream(BufferedInputStream(fis))
                var fileName: String?
                while (zis?.nextEntry.also { ze = it } != null && totalFiles < 20000) {
                    ze?.let {
                        fileName = it.name
                        if (fileName != DATABASE_PATH) {
                            // Streams left open by the previous entry are closed first, and close
                            // errors are ignored.
                            runCatching {
                                bis?.close()
                                fos?.close()
                            }
                            try {
                                extractZipFile(it, size)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        } else {
                            // Declared sizes over 20,971,520 bytes abort the restore through the
                            // outer catch; an unknown size, which ZipEntry reports as -1, passes
                            // this check.
                            if (it.size > 20_971_520L) {
                                throw IllegalStateException("ZIP BOMB detected: $size")
                            }
                            totalFiles++
                            totalSizeEntry += size
                            totalSizeArchive += size
                            progressPercentage = (totalSizeArchive * 100 / size).toInt()
                            // Report progress
                            markerStatus = "$progressPercentage%"
                            val finalDbFile = File(unzipDictionary, fileName)
                            // Rejects any entry whose resolved parent is not the temp directory
                            // itself, such as names with subfolders or "..".
                            if (finalDbFile.parentFile.canonicalPath != unzipDictionary.absolutePath) {
                                throw IOException("Entry is outside of the target dir: $fileName")
                            }
                            fos = FileOutputStream(finalDbFile)
                            bos = BufferedOutputStream(fos)
                            val bytesIn = ByteArray(BufferManager.andBufferSize())
                            var read: Int
                            // The read returns -1 at the end of the current entry, which ends the
                            // copy.
                            while (zis?.read(bytesIn).also { read = it ?: 0 } != -1) {
                                bos?.write(bytesIn, 0, read)
                                totalSizeEntry += read.toLong()
                                totalSizeArchive += read.toLong()
                                progressPercentage =
                                    (totalSizeArchive * 100 / size).toInt()
                                // Report progress
                                markerStatus =
                                    "$progressPercentage%"
                            }
                            // No entries after the database entry are read by this loop.
                            break
                        }
                    }
                    totalSizeEntry = 0
                }
            }
            closeZipStream()
            // The returned parent path is handed to the file restore step below.
            val dbParentPath = restoreDatabase(unzipDictionary)
            delay(2.seconds)
            zipFilesIfPhoneMemoryIsSame(
                isPasswordProtected(fileUri!!.path),
                unzipDictionary,
                dbParentPath
            )
            finalStatement(fileUri!!.path)
        } catch (err: Exception) {
            closeZipStream()
            status = (err.message ?: "")
            // Failures leave a fixed marker in markerStatus next to the error message.
            markerStatus = ("?F^F")
        } finally {
            withContext(Dispatchers.Main) {
                rollBack()
            }
        }
    }
