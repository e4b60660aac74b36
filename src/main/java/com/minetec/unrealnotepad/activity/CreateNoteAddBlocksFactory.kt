/*
 * Supplies a new CreateNoteAddBlocksFragment on each call, as a function object with no arguments.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.fragment.createNote.CreateNoteAddBlocksFragment

internal object CreateNoteAddBlocksFactory : () -> CreateNoteAddBlocksFragment {
    override fun invoke(): CreateNoteAddBlocksFragment {
        return CreateNoteAddBlocksFragment()
    }
}
