/*
 * Sends one of six fixed codes to CreateNoteViewModel.setFolderId when a view is clicked. The code
 * depends only on the actionId given at construction.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.view.View
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel

/**
 * View.OnClickListener that passes a fixed action code, chosen by [actionId], to CreateNoteViewModel.
 */
internal class NoteActionClickListener(

    private val viewModel: CreateNoteViewModel,

    private val actionId: Int

) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view is ignored. The ids are paired: for example, actionId 4 sends 18, and
        // any id outside 0 to 9 sends 22.
        when (actionId) {
            0, 5 -> viewModel.setFolderId(3)
            1, 2 -> viewModel.setFolderId(19)
            3, 4 -> viewModel.setFolderId(18)
            6, 7 -> viewModel.setFolderId(20)
            8, 9 -> viewModel.setFolderId(21)
            else -> viewModel.setFolderId(22)
        }
    }
}
