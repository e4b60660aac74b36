/*
 * Deletes the blocks in contentViews through contentDeleteFunction, passing ClearContentCallback,
 * which re-adds an empty editor item when dragList is empty.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel

class DeleteContentAction(private val model: CreateNoteViewModel, private val activity: CreateNoteActivity) : () -> Unit {
    override operator fun invoke() = model.noteViewHelper.contentDeleteFunction(model, activity.binding, activity.application, ClearContentCallback(activity))
}
