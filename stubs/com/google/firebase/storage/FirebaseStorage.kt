// Stand-in for Firebase Storage: Firebase is not served by the registry this build uses. It never reaches a
// server: every file download fails at once (its failure listeners run as they are added), so callers take their
// error path. Only what the app calls: getInstance().reference.child(path).getFile(uri) and the task's listeners.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import java.io.IOException

class FirebaseStorage private constructor() {
    val reference = StorageReference("")

    companion object {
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

    fun addOnProgressListener(listener: OnProgressListener<TaskSnapshot>) = this

    fun addOnSuccessListener(listener: OnSuccessListener<TaskSnapshot>) = this

    fun addOnFailureListener(listener: OnFailureListener) = apply {
        listener.onFailure(IOException("Firebase Storage is not available here: ${reference.path} not downloaded to $destination"))
    }
}
