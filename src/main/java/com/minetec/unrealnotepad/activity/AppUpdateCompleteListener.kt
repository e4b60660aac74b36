/*
 * When a Play task finishes, its success flag is captured, and the app update info is then
 * requested, with both handed to an AppUpdateCheck callback.
 */
package com.minetec.unrealnotepad.activity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class AppUpdateCompleteListener(
    private val activity: MainActivity,
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        activity.run {
            val isComplete =
                task
                    .isSuccessful

            val callback = AppUpdateCheck(activity = this, isComplete = isComplete)

            // The callback runs only if the update info fetch succeeds; a failed fetch triggers
            // nothing here.
            appUpdateManager.appUpdateInfo.addOnSuccessListener(
                FunctionSuccessListener(
                    kind = 0,
                    callback = callback,
                ),
            )
        }
    }
}
