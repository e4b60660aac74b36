/*
 * Receives a saved note's id and stores it on both the view model and its note, keeping them
 * equal.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel

internal class SaveNote1_1_1(
    private val viewModel: CreateNoteViewModel
) : (Long) -> Unit {

    override fun invoke(id: Long) {
        viewModel.apply {
            this.id = id
            note.setNoteId(id)
        }
    }
}
