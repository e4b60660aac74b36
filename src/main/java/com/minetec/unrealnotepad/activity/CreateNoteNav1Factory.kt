/*
 * Supplies a new CreateNoteBottomNav1Fragment on each call, as a function object with no
 * arguments.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.fragment.createNote.CreateNoteBottomNav1Fragment

internal object CreateNoteNav1Factory : () -> CreateNoteBottomNav1Fragment {
    override fun invoke(): CreateNoteBottomNav1Fragment {
        return CreateNoteBottomNav1Fragment()
    }
}
