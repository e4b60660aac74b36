package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.fragment.createNote.CreateNoteActionsFragment

/**
 * Builds a new CreateNoteActionsFragment (bottom nav 3) on each call, so callers never share an instance.
 */
internal object CreateNoteNav3Factory : () -> CreateNoteActionsFragment {
    override fun invoke(): CreateNoteActionsFragment {
        return CreateNoteActionsFragment()
    }
}
