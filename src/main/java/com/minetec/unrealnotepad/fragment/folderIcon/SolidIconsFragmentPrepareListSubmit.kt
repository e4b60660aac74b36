/*
 * Gives the icon strings to the adapter through submitList and also stores them in its list field.
 */
package com.minetec.unrealnotepad.fragment.folderIcon

internal fun SolidIconsFragment.submitIcons(data: List<String>) {
    adapter.submitList(data)
    adapter.list = data
}
