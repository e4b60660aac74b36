/*
 * If dragList has no children, calls addEditorItem with empty text and turns editMode off;
 * otherwise it does nothing.
 */
package com.minetec.unrealnotepad.activity

class ClearContentCallback(private val activity: CreateNoteActivity) : () -> Unit {
    override operator fun invoke() {
        if (activity.binding.dragList.childCount <= 0) {
            activity.addEditorItem(false, 0, false, "", true, false)
            activity.viewModel.editMode = false
        }
    }
}
