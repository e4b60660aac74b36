/*
 * Copies text using the copy_singular string, then exits selection mode, in that order.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.R

class CopyTextAction(
    private val fragment: HomeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.copyText(fragment.getString(R.string.copy_singular))
        fragment.exitSelectionMode()
    }
}
