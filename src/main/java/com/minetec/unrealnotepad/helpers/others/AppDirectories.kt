/*
 * Gathers the app's storage locations as File objects, so callers share one layout of media,
 * backup, attachment, emoji and temp folders. Every path except the last hangs off the
 * app-specific external files directory. Building a File does not touch the disk, so none of these
 * folders exists until some caller creates it.
 */
package com.minetec.unrealnotepad.helpers.others

import android.content.Context
import android.os.Environment
import java.io.File

class AppDirectories(context: Context) {

    /**
     * getExternalFilesDir can return null when external storage is not available, and the derived
     * paths below are still built from this value.
     */
    val rootDir: File? = context.getExternalFilesDir("/")
    val mediaDir: File = File(rootDir, "/Media/")
    val backupsDir: File = File(rootDir, "/Backups/")
    val recordingsDir: File = File(rootDir, "/Recordings/")
    val picturesDir: File? =
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    val moviesDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
    val cameraDir: File = File(rootDir, "/Camera/")
    val coverDir: File = File(rootDir, "/Cover/")
    val filesDir: File = File(rootDir, "/Files/")
    /**
     * The typed attachment folders sit under filesDir, and File joins each child onto rootDir, so
     * the leading slash keeps them inside rootDir.
     */
    val pdfDir: File = File(rootDir, "/Files/PDF")
    val docsDir: File = File(rootDir, "/Files/Docs")
    val xlsDir: File = File(rootDir, "/Files/XLS")
    val pptDir: File = File(rootDir, "/Files/PPT")
    val zipDir: File = File(rootDir, "/Files/ZIP")
    val backupDir: File = File(rootDir, "/Backup/")
    val tempDir: File = File(rootDir, "/.Temp/")

    val facebookSmileysDir: File = File(rootDir, "/Emoji/facebook_emoji/smileys/")
    val facebookActivityDir: File = File(rootDir, "/Emoji/facebook_emoji/activity/")
    val facebookAnimalsDir: File = File(rootDir, "/Emoji/facebook_emoji/animals/")
    val facebookFlagsDir: File = File(rootDir, "/Emoji/facebook_emoji/flags/")
    val facebookFoodsDir: File = File(rootDir, "/Emoji/facebook_emoji/foods/")
    val facebookObjectsDir: File = File(rootDir, "/Emoji/facebook_emoji/objects/")
    val facebookSymbolsDir: File = File(rootDir, "/Emoji/facebook_emoji/symbols/")
    val facebookTravelsDir: File = File(rootDir, "/Emoji/facebook_emoji/travels/")

    /**
     * emojiDir is the parent of all the emoji category folders above, and emojiZipFile lies inside
     * it as well.
     */
    val emojiDir: File = File(rootDir, "/Emoji")
    val emojiZipFile: File = File(rootDir, "/Emoji/facebook_emoji.zip")

    /**
     * Unlike the others, this path is under the shared external storage root, outside the
     * app-specific directory.
     */
    val unrealBackupsDir = File("${Environment.getExternalStorageDirectory().absolutePath}/Unreal Notepad/Backups/")

}
