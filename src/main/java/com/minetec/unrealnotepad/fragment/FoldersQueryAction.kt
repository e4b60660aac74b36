/*
 * Subscribes the folder dropdown to root folders from the DAO.
 */
package com.minetec.unrealnotepad.fragment

import androidx.lifecycle.Observer

/**
 * Observes the unlocked top-level folders.
 */
internal class FoldersQueryAction(
    private val fragment: HomeFragment
) : () -> Unit {
       override fun invoke() {
            // Bound to the view lifecycle, so updates stop once the fragment's view is destroyed.
            fragment.folderViewModel.repository.folderDao.getRootFolders().observe(
                fragment.viewLifecycleOwner,
                Observer(FoldersListObserver(fragment))
            )
       }
}
