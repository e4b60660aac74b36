package com.minetec.unrealnotepad.fragment

/**
 * Moves the notes selected in the list to the trash, then runs the follow-up action.
 */
class ConfirmDeleteAction(private val homeFragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        homeFragment.folderNotesViewModel.trashSelectedNotes(
            ArrayList<Any>(homeFragment.adapter.host.filterNotNull()),
            ConfirmDeleteDoneAction(homeFragment)
        )
    }
}
