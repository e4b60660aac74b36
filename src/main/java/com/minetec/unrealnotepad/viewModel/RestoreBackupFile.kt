/*
 * Restores a zipped backup into the app: it checks the archive, extracts it (with the password
 * when encrypted) into the file helper's root directory, then either replays a serialized JSON
 * table dump into the open database or hands a raw database file to replaceDatabase. After a table
 * dump, media files extracted into the temp directory are placed by API level: on Q and above they
 * are copied into the app's own folders and note bodies are repointed to the new paths, and below
 * Q they are copied back to the folders they came from. Every exit deletes the backup file and
 * calls cleanupAfterDelete, then runs rollBack or onSuccess on the main dispatcher. Extraction
 * progress is posted to progressLiveData.
 */
package com.minetec.unrealnotepad.viewModel

import android.media.MediaScannerConnection
import android.os.Build
import androidx.sqlite.db.SimpleSQLiteQuery
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.DatabaseBackup
import com.minetec.unrealnotepad.database.model.StringHolder
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.progress.ProgressMonitor
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass

//reads only the backup model classes and the java.lang types they hold
private fun backupObjectInputStream(input: InputStream, vararg allowed: Class<*>): ObjectInputStream =
    object : ObjectInputStream(input) {
        // Deserialization consults this for every class descriptor before loading it, so throwing
        // here stops reading before any object of an unlisted class is built.
        override fun resolveClass(desc: ObjectStreamClass): Class<*> {
            val name = desc.name
            // Allowed classes must match by fully qualified name exactly, while anything under
            // java.lang passes by prefix; a DatabaseBackup holding a String is read, and any other
            // class throws InvalidClassException.
            if (allowed.none { it.name == name } && !name.startsWith("java.lang.")) {
                throw InvalidClassException(name, "Unexpected class in backup")
            }
            return super.resolveClass(desc)
        }
    }

/**
 * The launch calls in the body post callbacks through the receiver scope without waiting, while
 * withContext suspends until the callback has run; either way the function returns right after
 * choosing a callback.
 */
internal suspend fun CoroutineScope.restoreBackupFile(
    viewModel: BackupViewModel,
    backupFile: File,
    isEncrypted: Boolean,
    password: String,
    rollBack: () -> Unit,
    onSuccess: () -> Unit
) {

    // A wrong-password message from zip4j is swapped for error_unretrieved, and any other message
    // is shown as it is; a null message does nothing, so the caller must still handle that case
    // itself.
    fun showOption(
        string: String?
    ) {
        string?.let {
            if (string == viewModel.getStringById(R.string.error_invalid_password)) {
                viewModel.deleteFileIfExists(backupFile)
                viewModel.cleanupAfterDelete(
                    viewModel.getStringById(R.string.error_unretrieved)
                )
            } else {
                viewModel.deleteFileIfExists(backupFile)
                viewModel.cleanupAfterDelete(
                    string
                )
            }
        }
    }

    //***** Step 1 ***************
    //Let's first check if the zip file is valid

    val isValidZipFile = ZipFile(backupFile).isValidZipFile()

    // An invalid archive ends the restore before anything on disk is touched.
    if (!isValidZipFile) {
        viewModel.deleteFileIfExists(backupFile)
        viewModel.toastLongMessage(viewModel.getStringById(R.string.restore_file_failed_msg2))
        withContext(Dispatchers.Main) {
            rollBack.invoke()
        }
        return
    }

    //remove the scratch dir if it exists; the media dirs stay until the backup's files are
    //extracted over them, so a refused password loses nothing
    viewModel.fileHelper.tempDir.deleteRecursively()

    //***** Step 2 ***************
    //Let's now rebuild the file system
    //ignoring all other files
    //and extract the zip to the target

    var isSuccess: Boolean? = null

    // A password is passed only when isEncrypted is true; otherwise the archive is opened with
    // none.
    ZipFile(
        if (isEncrypted) backupFile.absolutePath else backupFile.absolutePath,
        if (isEncrypted) password.toCharArray() else null
    ).apply {
        val progressMonitor = progressMonitor
        // With isRunInThread set, extractAll returns at once and zip4j works in its own thread, so
        // the loop below polls the monitor until its state returns to READY and only then reads
        // the result.
        isRunInThread = true
        try {
            extractAll(viewModel.fileHelper.rootDir?.absolutePath)
            // Get Progress Percentage
            while (progressMonitor.state != ProgressMonitor.State.READY) {
                viewModel.progressLiveData.postValue(progressMonitor.percentDone)
            }
        } catch (e: ZipException) {
            // A ZipException with a null message is not handled here and falls through to the
            // result check below.
            e.message?.let { message ->
                if (message == viewModel.getStringById(R.string.error_invalid_password)) {
                    viewModel.deleteFileIfExists(
                        backupFile.let { backupFile })
                    viewModel.cleanupAfterDelete(
                        viewModel.getStringById(R.string.error_unretrieved)
                    )
                } else {
                    viewModel.deleteFileIfExists(
                        backupFile.let { backupFile })
                    viewModel.cleanupAfterDelete(
                        message
                    )
                }
                // rollBack is posted to the main thread and not awaited, so the function returns
                // straight away.
                launch(Dispatchers.Main) {
                    rollBack.invoke()
                }
                return
            }
        }
        // SUCCESS sets isSuccess, an ERROR with a message is reported and ends the restore, and an
        // ERROR without a message leaves isSuccess false, which later sends the restore to the
        // missing-backup branch.
        isSuccess = when (progressMonitor.result) {
            ProgressMonitor.Result.SUCCESS -> {
                true
            }

            ProgressMonitor.Result.ERROR -> {
                val message = progressMonitor.exception.message
                if (message != null) {
                    showOption(message)
                    launch(Dispatchers.Main) {
                        rollBack.invoke()
                    }
                    return
                }
                false
            }

            else -> {
                // Any result other than SUCCESS or ERROR, such as a cancelled task, is reported as
                // an interrupted zip.
                viewModel.deleteFileIfExists(backupFile.let { backupFile })
                viewModel.cleanupAfterDelete(
                    viewModel.getStringById(R.string.error_zip_interrupted)
                )
                launch(Dispatchers.Main) {
                    rollBack.invoke()
                }
                return
            }
        }
    }

    //***** Step 3 ***************
    // Repopulate the database table

    val databaseBackupFile = File(viewModel.fileHelper.rootDir, backupFile.nameWithoutExtension)
    //isFile: a backup may share its name with one of the media folders extracted beside it
    if (databaseBackupFile.isFile && isSuccess == true) {
        // The serialized DatabaseBackup is named after the archive without its extension, so
        // backup.zip yields rootDir/backup.
        val fileInputStream = FileInputStream(databaseBackupFile.absolutePath)
        val o = backupObjectInputStream(fileInputStream, DatabaseBackup::class.java)
        val databaseBackup: DatabaseBackup = o.readObject() as DatabaseBackup
        o.close()
        fileInputStream.close()

        //version q supports scoped storage, so no
        //more access to images stored outside the app
        val isVersionQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        //reports the outcome of the table restore, and finishes the restore
        //when no files are left for the steps below
        fun onDatabaseRestored(message: String, success: Boolean) {
            // On success this returns early only when file steps still lie ahead: the backup
            // predates scoped storage and either the device is Q or above or the temp dir exists;
            // otherwise it finishes the restore here with an empty message on success or the error
            // text on failure, so an isQAndAbove backup always completes at this point.
            if (success && !databaseBackup.isQAndAbove && (isVersionQ || viewModel.fileHelper.tempDir.exists())) return
            viewModel.deleteFileIfExists(backupFile)
            viewModel.cleanupAfterDelete(if (success) "" else message)
            if (success) launch(Dispatchers.Main) { onSuccess.invoke() }
            else launch(Dispatchers.Main) { rollBack.invoke() }
        }

        //check if db is valid
        //if valid, we want to repopulate the tables
        try {
            // These returns follow onDatabaseRestored, which has already reported the failure and
            // queued rollBack.
            if (viewModel.database == null) {
                onDatabaseRestored("Database not specified", false)
                return
            } else if (databaseBackup.databaseFile == null) {
                onDatabaseRestored("Backup file data not provided", false)
                return
            } else {

                //get json object
                val jsonObject =
                    Gson().fromJson(databaseBackup.databaseFile, JsonObject::class.java)

                //get list of tables (keys)
                val tableList = jsonObject.keySet()

                // Each top-level key names a table whose value is an array of row objects keyed by
                // column; the table is emptied before its rows go in, so the backup replaces its
                // contents, and tables not named in the JSON are left as they are.
                tableList.toList().forEach { table ->

                    //clear current table
                    viewModel.database!!.openHelper.writableDatabase.query(
                        SimpleSQLiteQuery(
                            "delete from $table"
                        )
                    ).count

                    //get current table data
                    val jsonArray = jsonObject.get(table).asJsonArray

                    //iterate if table exists and has data
                    jsonArray.forEach { element ->

                        //process by row
                        val row = element.asJsonObject

                        //!!!!!!! prepare insert statement
                        //begin statement
                        var rawQuery: String
                        // Worked example: row {"id":"3","title":"It's"} in table t becomes insert
                        // into t (id,title) values('3','It''s'), with the last comma cut before
                        // each closing parenthesis.
                        rawQuery = "insert into $table ("
                        //append columns
                        row.keySet().forEach {
                            rawQuery += "$it,"
                        }
                        //clean up
                        rawQuery = rawQuery.substring(0, rawQuery.lastIndexOf(",")) + ") "
                        //begin append values
                        rawQuery += "values("
                        //append values
                        row.keySet().forEach {
                            // asString expects each column value to be a JSON primitive; doubling
                            // a single quote keeps the text inside its SQL literal.
                            var value = row.get(it).asString
                            if (value.contains("'")) {
                                value = value.replace("'", "''")
                            }
                            // A value equal to this marker is written as SQL NULL; every other
                            // value is inserted as quoted text.
                            rawQuery += if (value == "!!!string_for_null_value!!!") {
                                "NULL,"
                            } else {
                                "'$value',"
                            }

                        }
                        //clean up
                        rawQuery = rawQuery.substring(0, rawQuery.lastIndexOf(",")) + ")"

                        //execute query
                        viewModel.database!!.openHelper.writableDatabase.query(
                            SimpleSQLiteQuery(
                                rawQuery
                            )
                        ).count

                    }

                }

                //to do: recover from errors?
                //what if a record fails?

                onDatabaseRestored("success", true)
            }

        } catch (e: Exception) {
            // Any failure in parsing or inserting reports e.toString() and stops; tables already
            // rewritten before the failure keep their new rows.
            onDatabaseRestored(e.toString(), false)
            return
        }

        val imagesDir = viewModel.fileHelper.picturesDir
        val notesDir = viewModel.fileHelper.filesDir
        val pasteIndicatorsDir = viewModel.fileHelper.tempDir

        // The destination folders are created when missing so the copies below have a parent
        // directory.
        imagesDir?.run {
            if (!exists()) mkdirs()
        }
        notesDir?.run {
            if (!exists()) mkdirs()
        }
        viewModel.fileHelper.filesDir.run { mkdirs() }

        // On Q and above, media is copied into the app's own folders and notes are repointed;
        // below Q it goes back to its original folder.
        if (isVersionQ) {

            //a backup made with scoped storage has no files left to move
            if (databaseBackup.isQAndAbove) return

            //restore files
            //if pastedIndicator dir exists then recover files
            if (pasteIndicatorsDir.exists()) {
                // Each extracted file that passes RestoreMediaFilter9 is paired with a sibling
                // file of the same name without its extension, holding a StringHolder whose
                // databaseFile is the folder the media first lived in, so photo.jpg pairs with
                // photo; files without a pair are skipped.
                pasteIndicatorsDir.walkTopDown().filter { it.isFile }.filter(RestoreMediaFilter9).toList().forEach { it ->

                    var fileInputStream2: FileInputStream
                    var objectInputStream2: ObjectInputStream

                    //also filter if the corresponding data file exists
                    val stringHolderFile = File(pasteIndicatorsDir, it.nameWithoutExtension)
                    lateinit var stringHolder: StringHolder
                    if (stringHolderFile.exists()) {
                        fileInputStream2 = FileInputStream(stringHolderFile.absolutePath)
                        objectInputStream2 = backupObjectInputStream(fileInputStream2, StringHolder::class.java)
                        stringHolder = objectInputStream2.readObject() as StringHolder
                        fileInputStream2.close()
                        objectInputStream2.close()
                    } else {
                        return@forEach
                    }

                    //check for legacy support
                    val isLegacyImage = it.absolutePath.run {
                        // These suffix checks pick the destination: names matching an image suffix
                        // string go to imagesDir, document suffixes go to a folder chosen by type,
                        // and everything else goes to notesDir.
                        endsWith(viewModel.getStringById(R.string.cl03)) ||
                                endsWith(viewModel.getStringById(R.string.cl01)) ||
                                endsWith(viewModel.getStringById(R.string.cl05)) ||
                                endsWith(viewModel.getStringById(R.string.cl02))
                    }
                    val isDocument = it.absolutePath.run {
                        endsWith("pdf") ||
                                endsWith("doc") ||
                                endsWith("docx") ||
                                endsWith("xls") ||
                                endsWith("xlsx") ||
                                endsWith("ppt") ||
                                endsWith("pptx") ||
                                endsWith("zip") ||
                                endsWith("rar")
                    }

                    //generate new paste file and then pass the path back
                    val pastedFile =
                        if (it.absolutePath.run { isLegacyImage }) {

                            // if image, copy the paste images to the new place

                            File(imagesDir, it.name)

                        } else if (isDocument) {

                            File(
                                when {
                                    // The first matching branch wins, so pdf goes to pdfDir, doc
                                    // and docx to docsDir, xls and xlsx to xlsDir, ppt and pptx to
                                    // pptDir, and zip and rar to zipDir.
                                    it.absolutePath.endsWith("pdf") -> {
                                        viewModel.fileHelper.pdfDir
                                    }

                                    it.absolutePath.run {
                                        endsWith("doc") or endsWith("docx")
                                    } -> {
                                        viewModel.fileHelper.docsDir
                                    }

                                    it.absolutePath.run {
                                        endsWith("xls") or endsWith("xlsx")
                                    } -> {
                                        viewModel.fileHelper.xlsDir
                                    }

                                    it.absolutePath.run {
                                        endsWith("ppt") or endsWith("pptx")
                                    } -> {
                                        viewModel.fileHelper.pptDir
                                    }

                                    it.absolutePath.run {
                                        endsWith("zip") or endsWith("rar")
                                    } -> {
                                        viewModel.fileHelper.zipDir
                                    }

                                    else -> {
                                        viewModel.fileHelper.docsDir
                                    }
                                }, it.name
                            )
                        } else {

                            // if other file, copy to text documents folder

                            File(notesDir, it.name)

                        }

                    //copy paste and indicator file to respective place
                    try {
                        // copyTo without overwrite throws when the target already exists; the
                        // empty catch keeps the file already there, and notes are still repointed
                        // to it.
                        it.copyTo(pastedFile)
                    } catch (e: Exception) {
                    }

                    //Course of action:
                    val originalPath = File(stringHolder.databaseFile, it.name).absolutePath
                    // originalPath is where the media sat when the backup was made, and
                    // pastedListItem is its new location inside the app's folders.
                    val pastedListItem = pastedFile.absolutePath

                    //we have original path of a legacy image
                    //we have the path of the new image
                    //how do we update the note?
                    //we get the new bodies and replace the obsolete item
                    //with a new listItem
                    //final step is to update the text body field database

                    viewModel.backupRepository.noteDao.getAllNotes().forEach { note ->

                        val imageTag = viewModel.getStringById(R.string.I)
                        // Every note is scanned, and each body entry tagged with the image tag or
                        // F whose txtPath equals originalPath becomes a NoteBody with the same
                        // tag, empty text, the new path and false; tempBody keeps earlier
                        // replacements, so a note with two matches ends up with both.
                        var tempBody: MutableList<NoteBody> = note.body.toMutableList()
                        note.body.forEach { noteBody ->
                            if ((noteBody.TAG == imageTag && noteBody.txtPath == originalPath) || (noteBody.TAG == "F" && noteBody.txtPath == originalPath)) {
                                // indexOf finds the first entry equal to noteBody in the working
                                // copy, and the updated list is saved for the note after each
                                // replacement.
                                tempBody = tempBody.toMutableList().apply {
                                    set(
                                        indexOf(noteBody), NoteBody(
                                            noteBody.TAG,
                                            "",
                                            pastedListItem,
                                            false
                                        )
                                    )
                                }
                                viewModel.backupRepository.noteDao.updateNoteBody(
                                    tempBody, note.id
                                )
                            }
                        }

                    }

                }
            }

        } else {

            //before android 10 the files go back to their original folders
            if (databaseBackup.isQAndAbove || !pasteIndicatorsDir.exists()) return

            // Below Q each file is copied back to the folder named in its StringHolder; notes are
            // not rewritten because their stored paths stay valid.
            pasteIndicatorsDir.walkTopDown().filter { it.isFile }.filter(RestoreMediaFilter12).forEach { file ->

                //also filter if the corresponding data file exists
                val stringHolderFile = File(pasteIndicatorsDir, file.nameWithoutExtension)
                if (stringHolderFile.exists()) {
                    val fileInputStream2 = FileInputStream(stringHolderFile.absolutePath)
                    val objectInputStream2 = backupObjectInputStream(fileInputStream2, StringHolder::class.java)
                    val stringHolder = objectInputStream2.readObject() as StringHolder
                    fileInputStream2.close()
                    objectInputStream2.close()

                    // Any failure here, such as a target that already exists, skips only that
                    // file.
                    try {
                        val originalDir = File(stringHolder.databaseFile)
                        val restoredFile = File(originalDir, file.name)
                        if (!originalDir.exists()) {
                            originalDir.mkdirs()
                        }
                        file.copyTo(restoredFile)
                        MediaScannerConnection.scanFile(
                            viewModel.context,
                            arrayOf(restoredFile.absolutePath),
                            arrayOf("*/*"),
                            null
                        )
                    } catch (e: Exception) {
                    }
                }
            }

        }

    } else if (isSuccess == true && File(viewModel.fileHelper.rootDir, "notes_database").exists()) {
        //a backup made by newTakeFullBackup holds the database file itself, which takes the
        //place of the open one; its media folders were extracted into place above
        viewModel.replaceDatabase(File(viewModel.fileHelper.rootDir, "notes_database"))
    } else {
        // Reached when extraction did not succeed, or when neither the serialized backup nor
        // notes_database was extracted.
        viewModel.apply {
            deleteFileIfExists(backupFile)
            cleanupAfterDelete(getStringById(R.string.error_database_backup_missing))
            withContext(Dispatchers.Main) { rollBack.invoke() }
        }
        return
    }

    //done with restore. Now delete file and reset view model
    viewModel.apply {
        // Reached after the file steps, or after the database file was replaced; onSuccess runs on
        // the main thread before the success toast is posted.
        deleteFileIfExists(backupFile)
        cleanupAfterDelete("")
        withContext(Dispatchers.Main) { onSuccess.invoke() }
        toastLiveData.postValue(getStringById(R.string.import_file_success_msg))
    }
}
