/*
 * Scrolls the fragment to the top on success and ignores the result value.
 */
package com.minetec.unrealnotepad.fragment

class FolderCreatedAction(
    private val fragment: HomeFragment,
) : (Int) -> Unit {
    override fun invoke(result: Int) {
        fragment.scrollToTop()
    }
}
