// Stand-in for Firebase Auth: Firebase is not served by the registry this build uses. Anonymous sign-in
// completes at once, with no server, with a local anonymous user.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(val uid: String) {
    val isAnonymous: Boolean get() = true
}

interface AuthResult {
    val user: FirebaseUser?
}

class FirebaseAuth private constructor() {
    /**
     * A new uid each process; Firebase Auth keeps the signed-in user across restarts.
     */
    private val anonymousUser = FirebaseUser(UUID.randomUUID().toString())

    fun signInAnonymously(): Task<AuthResult> = Tasks.forResult(object : AuthResult { override val user = anonymousUser })

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
