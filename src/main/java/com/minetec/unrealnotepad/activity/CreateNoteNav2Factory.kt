/*
 * Supplies a new CreateNoteBottomNav2Fragment on each call, as a function object with no
 * arguments.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.fragment.createNote.CreateNoteBottomNav2Fragment

internal object CreateNoteNav2Factory : () -> CreateNoteBottomNav2Fragment {
    override fun invoke(): CreateNoteBottomNav2Fragment {
        return CreateNoteBottomNav2Fragment()
    }
}
