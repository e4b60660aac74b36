/*
 * Cuts the blocks in contentViews. They are saved to PreferenceProvider.items, removed through
 * contentDeleteFunction and copied as text to the clipboard; an empty dragList gets a new editor
 * item, and edit mode ends.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import utils.copy
import utils.copyToClipboard

class CutContentAction(private val model: CreateNoteViewModel, private val activity: CreateNoteActivity) : () -> Unit {
    override operator fun invoke() {
        // The snapshot is taken first, so copy below works on the blocks as they were before
        // contentDeleteFunction ran.
        PreferenceProvider.items = model.contentViews.values.toList()
        model.noteViewHelper.contentDeleteFunction(model, activity.binding, activity.application)
        val text = copy(PreferenceProvider.items, (model.noteBgLiveData.value ?: model.defaultBg)!!)
        activity.copyToClipboard(text, text)
        if (activity.binding.dragList.childCount <= 0) {
            activity.addEditorItem(false, 0, false, "", true, false)
        }
        activity.viewModel.editMode = false
    }
}
