/*
 * Restores notes through the folder-notes view model for its current query and passes
 * ConfirmRestoreDoneAction as the completion step.
 */
package com.minetec.unrealnotepad.fragment

class ConfirmRestoreAction(private val homeFragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        homeFragment.folderNotesViewModel.restoreNotes(
            homeFragment.folderNotesViewModel.currentQuery,
            ConfirmRestoreDoneAction(homeFragment)
        )
    }
}
