/*
 * Takes the id of a copied note and reopens the activity on it. It finishes with no transition,
 * replaces noteIdExtra in the same intent, starts that intent again and shows a toast.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel

class CopyNoteCallback(private val activity: CreateNoteActivity, private val model: CreateNoteViewModel) : (Long) -> Unit {
    override operator fun invoke(id: Long) {
        activity.finish()
        activity.overridePendingTransition(0, 0)
        activity.intent.removeExtra(model.noteIdExtra)
        activity.intent.putExtra(model.noteIdExtra, id)
        activity.startActivity(activity.intent)
        activity.showToast(activity.getString(R.string.txt_copy_and_edit))
    }
}
