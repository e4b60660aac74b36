/*
 * Builds the note list adapter once the show-note-body setting arrives. It gathers dimension
 * sizes, theme colours, an inflater, title lists and strings into an AdapterParams, then stores
 * that and a new NoteListAdapter on the fragment. It then runs the caller's callback, applies the
 * chosen view mode and requests folder info for the header. The Boolean it receives goes into the
 * params unchanged.
 */
package com.minetec.unrealnotepad.fragment

import app.home.NoteListAdapter
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import app.layout.binding.HomeBinding
import app.data.AdapterParams
import app.notes.ui.ViewUtils.Companion.getThemeColor

class NoteRecyclerLayoutAction(
    private val homeFragment: HomeFragment,
    private val binding: HomeBinding,
    private val callback: () -> Unit,
    private val layout: Int
) : (Boolean) -> Unit {
    override operator fun invoke(value: Boolean) {
        // Saves the recycler view's current item animator on the fragment.
        homeFragment.itemAnimator = binding.recyclerView.itemAnimator

        val folderSize = homeFragment.resources.getDimensionPixelSize(R.dimen.smalltextsize)

        val recentSize = homeFragment.resources.getDimensionPixelSize(R.dimen.bottommenuicon)

        val iconColor = binding.root.context.getThemeColor(R.attr.appTextColorSecondary)
        val activatedItem = ContextCompat.getColor(binding.root.context, R.color.white54)
        val inflater_ = LayoutInflater.from(binding.root.context)

        val smileysExist = homeFragment.paths.value.facebookSmileysDir.exists()


        val colorPrimary = binding.root.context.getThemeColor()
        val listSpanCount = binding.root.context.getThemeColor(android.R.attr.textColorPrimary)

        // toList makes copies, so later changes to the view model's title collections don't reach
        // these params.
        val layoutList = homeFragment.folderViewModel.homeTitles.toList()
        val gridList = homeFragment.folderViewModel.workTitles.toList()

        val unsortedStr = homeFragment.getString(R.string.unsorted)
        val folderStr = homeFragment.getString(R.string.folder)

        val iconBinder = FolderIconBinder

        homeFragment.adapterParams = AdapterParams(
            inflater_, homeFragment,
            layoutList,
            gridList, folderSize, iconColor,
            recentSize, activatedItem, listSpanCount, smileysExist,
            unsortedStr, folderStr, iconBinder,
            0.0f, 0, false, false, value, colorPrimary
        )
        homeFragment.adapter = NoteListAdapter(homeFragment.adapterParams, 2)

        // The callback runs only after the new adapter and params are stored on the fragment, and
        // setViewMode runs after the callback.
        callback()
        homeFragment.setViewMode(layout, false)
        // FolderInfoCallback binds the folder header once the drop-down folder info is delivered.
        homeFragment.allNotesViewModel.getDropDownIdAndAssign(FolderInfoCallback(homeFragment))
    }
}
