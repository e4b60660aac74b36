/*
 * Copies the blocks in contentViews to the clipboard. It stores them in PreferenceProvider.items,
 * turns them into text with copy and the note background, leaves edit mode and shows the copied
 * snackbar.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import utils.copy
import utils.copyToClipboard
import utils.showSnackBar

class CopyContentAction(private val model: CreateNoteViewModel, private val activity: CreateNoteActivity) : () -> Unit {
    override operator fun invoke() {
        PreferenceProvider.items = model.contentViews.values.toList()
        // The live background value is used first and defaultBg only when it is null; !! throws if
        // both are null.
        val text = copy(PreferenceProvider.items, (model.noteBgLiveData.value ?: model.defaultBg)!!)
        activity.copyToClipboard(text, text)
        activity.viewModel.editMode = false
        activity.binding.createNoteParent.showSnackBar(activity.getString(R.string.txt_copied))
    }
}
