// Stand-in for Firebase Storage: Firebase is not served by the registry this build uses. It never reaches a
// server: a file download copies the file of that path from this stand-in's own folder (stubs/com/google/firebase/
// storage/, put on the class path by the pom), which holds only the emoji pack (emoji_pack/facebook_emoji.zip, a few
// plain placeholder images); any other path fails. The task is done at once: its listeners run as they are added.
// Only what the app calls: getInstance().reference.child(path).getFile(uri) and the task's listeners.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.IOException

class FirebaseStorage private constructor() {
    val reference = StorageReference("")

    companion object {
        // A new object on every call; Firebase keeps one instance per app and bucket.
        @JvmStatic
        fun getInstance() = FirebaseStorage()
    }
}

class StorageReference(val path: String) {
    fun child(pathString: String) = StorageReference(if (path.isEmpty()) pathString else "$path/$pathString")

    fun getFile(destination: Uri) = FileDownloadTask(this, destination)
}

fun interface OnProgressListener<T> {
    fun onProgress(snapshot: T)
}

class FileDownloadTask(private val reference: StorageReference, private val destination: Uri) {
    class TaskSnapshot(val bytesTransferred: Long, val totalByteCount: Long, val task: Task<TaskSnapshot>)

    /**
     * The copy runs on the calling thread as the task is made; Firebase downloads in the
     * background and calls listeners on the main thread.
     */
    private val snapshot: TaskSnapshot? = FirebaseStorage::class.java.getResourceAsStream(reference.path)?.use { input ->
        val size = File(destination.path!!).outputStream().use { input.copyTo(it) }
        TaskSnapshot(size, size, Tasks.forResult(null))
    }

    fun addOnProgressListener(listener: OnProgressListener<TaskSnapshot>) = apply { snapshot?.let { listener.onProgress(it) } }

    fun addOnSuccessListener(listener: OnSuccessListener<TaskSnapshot>) = apply { snapshot?.let { listener.onSuccess(it) } }

    fun addOnFailureListener(listener: OnFailureListener) = apply {
        if (snapshot == null) listener.onFailure(IOException("Firebase Storage is not available here: ${reference.path} not downloaded to $destination"))
    }
}
