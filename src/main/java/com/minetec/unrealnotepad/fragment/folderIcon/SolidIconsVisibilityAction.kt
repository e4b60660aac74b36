/*
 * When invoked with isOpen false, focus moves to the fragment's root view; otherwise it does
 * nothing.
 */
package com.minetec.unrealnotepad.fragment.folderIcon

internal class SolidIconsVisibilityAction(private val isOpen: Boolean, private val owner: SolidIconsFragment) :
    () -> Unit {
    override fun invoke() {
        if (!isOpen) owner.binding.rootView.requestFocus()
    }
}
