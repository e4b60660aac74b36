/*
 * Runs after selected notes are trashed: passes the deleted message to copyText on the fragment,
 * then leaves selection mode.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R

class ConfirmDeleteDoneAction(private val homeFragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        homeFragment.copyText(homeFragment.getString(R.string.deleted))
        homeFragment.exitSelectionMode()
    }
}
