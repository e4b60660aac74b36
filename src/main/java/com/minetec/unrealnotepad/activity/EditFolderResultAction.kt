/*
 * Sets the activity's result to Activity.RESULT_OK when invoked and leaves the activity open.
 */
package com.minetec.unrealnotepad.activity

import android.app.Activity

internal class EditFolderResultAction(private val activity: FolderNotesActivity) : () -> Unit {
override fun invoke() = activity.setResult(Activity.RESULT_OK)
}
