/*
 * Same as CopyTextAction, but passes copy_singular_alt to copyText before exiting selection mode.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R

class CopyTextAltAction(
    private val fragment: HomeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.copyText(fragment.getString(R.string.copy_singular_alt))
        fragment.exitSelectionMode()
    }
}
