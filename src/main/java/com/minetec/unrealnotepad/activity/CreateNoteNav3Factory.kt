package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.fragment.createNote.CreateNoteBottomNav3Fragment

/**
 * Builds a new CreateNoteBottomNav3Fragment on each call, so callers never share an instance.
 */
internal object CreateNoteNav3Factory : () -> CreateNoteBottomNav3Fragment {
    override fun invoke(): CreateNoteBottomNav3Fragment {
        return CreateNoteBottomNav3Fragment()
    }
}
