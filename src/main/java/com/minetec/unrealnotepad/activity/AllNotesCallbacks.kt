/*
 * Small function objects that the notes screen hands to its popup, options sheet and confirmation
 * dialogs; each runs one action on AllNotesActivity when invoked. The three sort callbacks share
 * applySort. The trash and archive callbacks act on the view model's cachedList and clear the
 * adapter's selection inside the completion lambda. As a result, the selection ends only once the
 * operation reports back, not as soon as it starts.
 */
package com.minetec.unrealnotepad.activity

import android.widget.TextView
import app.layout.binding.MoreOptionsBinding
import app.notes.ui.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.minetec.unrealnotepad.R

// The callbacks AllNotesActivity's popup, options sheet and confirmations pass on.

/** Runs once a sort code is stored: the list re-sorts and the check mark moves to the label. */
private fun applySort(binding: MoreOptionsBinding, owner: AllNotesActivity, sort: Int, selected: TextView) {
    owner.viewModel.updateSortingOption(sort)
    // All three labels lose their drawable before one gets the check, so exactly one label shows
    // it however often the sort changes.
    listOf(binding.sortByName, binding.sortByDateCreated, binding.sortByDateUpdated).forEach { ViewUtils.clearCompoundDrawables(it) }
    ViewUtils.setEndDrawable(selected, R.drawable.ic_sort_check)
}

class AllNotesOptionCallback6(val binding: MoreOptionsBinding, val owner: AllNotesActivity) : () -> Unit {
    /**
     * Sort codes are 1 by name, 2 by date created and 3 by date updated, each paired with its own
     * label.
     */
    override fun invoke() = applySort(binding, owner, 1, binding.sortByName)
}

class AllNotesOptionCallback7(val binding: MoreOptionsBinding, val owner: AllNotesActivity) : () -> Unit {
    override fun invoke() = applySort(binding, owner, 2, binding.sortByDateCreated)
}

class AllNotesOptionCallback8(val binding: MoreOptionsBinding, val owner: AllNotesActivity) : () -> Unit {
    override fun invoke() = applySort(binding, owner, 3, binding.sortByDateUpdated)
}

/** The options sheet's layout tabs: the tab position is the layout code, stored for the screen. */
class SheetTabSelectedListener(val binding: MoreOptionsBinding, val owner: AllNotesActivity, val kind: Int) : TabLayout.OnTabSelectedListener {
    /**
     * The tab position is used as the layout code, so the second tab stores 1. Reselecting the
     * current tab does nothing.
     */
    override fun onTabSelected(tab: TabLayout.Tab) = owner.setNotesLayout(tab.position, true)
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}

/** Empties the trash after the confirmation. */
class AllNotesConfirmCallback(val activity: AllNotesActivity) : () -> Unit {
    override fun invoke() = activity.viewModel.emptyTrashNotes { activity.adapter.clearSelection() }
}

/** ARCHIVE: the selected notes leave the archive. */
class unArchiveNoteCallback(val activity: AllNotesActivity) : () -> Unit {
    /**
     * toMutableList hands the operation its own list, so clearing the selection afterwards does
     * not change what it works on.
     */
    override fun invoke() = activity.folderNotesViewModel.unArchiveNotes(activity.viewModel.cachedList.toMutableList()) {
        activity.adapter.clearSelection()
    }
}

/** TRASH: the selected notes are restored. */
class restoreMultipleNoteCallback(val activity: AllNotesActivity) : () -> Unit {
    /**
     * Notes are passed to the view model as Int ids, converted from each note's id.
     */
    override fun invoke() = activity.viewModel.restoreNotes(activity.viewModel.cachedList.map { it.id.toInt() }) {
        activity.adapter.clearSelection()
    }
}

/** TRASH: the selected notes are deleted forever. */
class showNotesSelectedMoreOptionsCallback(val activity: AllNotesActivity) : () -> Unit {
    override fun invoke() = activity.viewModel.permDeleteNote(activity.viewModel.cachedList.map { it.id.toInt() }) {
        activity.adapter.clearSelection()
    }
}

/** Once authenticated, the selected notes go to the archive confirmation. */
class showNotesSelectedAuthCallback(val activity: AllNotesActivity) : () -> Unit {
    override fun invoke() = AllNotesActivity.checkConfirmation(activity, false)
}

/** After the selected notes were copied or starred. */
class showNotesSelectedObserverCallback(val activity: AllNotesActivity) : () -> Unit {
    /**
     * Only the selection ends here; nothing is reloaded.
     */
    override fun invoke() = activity.adapter.clearSelection()
}
