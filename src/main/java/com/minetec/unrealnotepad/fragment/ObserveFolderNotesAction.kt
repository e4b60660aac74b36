/*
 * Hands the current note selection to updateNotes together with a fresh CopyTextAction callback.
 */
package com.minetec.unrealnotepad.fragment

class ObserveFolderNotesAction(
    private val fragment: HomeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.getFolderNotesViewModel().updateNotes(
            fragment.getFolderNotesViewModel().selectedNotes,
            CopyTextAction(fragment)
        )
    }
}
