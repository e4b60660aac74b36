/*
 * Completion step after a restore: hands the restored message to copyText on the fragment, then
 * exits selection mode.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R

class ConfirmRestoreDoneAction(private val homeFragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        homeFragment.copyText(homeFragment.getString(R.string.note_restored))
        homeFragment.exitSelectionMode()
    }
}
