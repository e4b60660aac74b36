package com.minetec.unrealnotepad.fragment

/**
 * Passes the view model's current query along with the follow-up action, so the deletion acts on
 * that query's notes.
 */
class ConfirmDeleteAction(private val homeFragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        homeFragment.folderNotesViewModel.deleteNotes(
            homeFragment.folderNotesViewModel.currentQuery,
            ConfirmDeleteDoneAction(homeFragment)
        )
    }
}
