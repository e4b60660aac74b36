/*
 * Builds the note list adapter for the folder screen and is the callback that
 * SetUpRecyclerViewAction hands to the view model's loadFlag, with its Boolean argument going into
 * AdapterParams unchanged. It collects dimensions, theme colors, cloud state, strings and the
 * folder view model's notes and folders into one AdapterParams. It then stores the new
 * NoteListAdapter and the item decoration on the activity, attaches that decoration to the
 * recycler view and applies the view mode.
 */
package com.minetec.unrealnotepad.activity

import app.home.NoteListAdapter
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import app.layout.binding.ActivityFolderNotesBinding
import app.data.AdapterParams
import utils.ViewUtils

internal class SetUpAdapterAction(
    private val activity: FolderNotesActivity,
    private val thisApply: ActivityFolderNotesBinding,
    private val layout: Int,
) : (Boolean) -> Unit {
    override fun invoke(z: Boolean) {
        activity.itemAnimator = thisApply.recyclerView.itemAnimator
        activity.itemDecor = ViewUtils.createItemDecoration(activity)
        val radius = activity.resources.getDimensionPixelSize(R.dimen.margin_medium)
        val elevation = activity.resources.getDimensionPixelSize(R.dimen.elevation_medium)
        // colorIconSelected holds the theme's cardColor attribute, while colorCardSelected on the
        // next line holds the colorIconSelected color resource, and each is passed in its own slot
        // below.
        val colorIconSelected = ViewUtils.getAttrColor(activity, R.attr.cardColor)
        val colorCardSelected = ContextCompat.getColor(activity, R.color.colorIconSelected)
        val inflater = LayoutInflater.from(activity)
        // True only when the cloud file exists at the moment the adapter is built.
        val isCloud = activity.appDirectoriesLazy.value.cloudFile.exists()
        val bgColor = ViewUtils.getAttrColor(activity, R.attr.colorSurfaceContainer)
        val colorTextSelected = ViewUtils.getTextSelectedColor(activity)
        val list = activity.folderViewModel.notes
        val folders = activity.folderViewModel.folders
        val lockHint = activity.getString(R.string.try_google_drive)
        val lockTitle = activity.getString(R.string.google_backup_lock)

        // All arguments are positional, so their order must match the AdapterParams constructor;
        // the trailing literals and nulls fill its remaining parameters.
        val adapterParams = AdapterParams(
            inflater,
            activity,
            list,
            folders,
            radius,
            colorIconSelected,
            elevation,
            colorCardSelected,
            colorTextSelected,
            isCloud,
            lockHint,
            lockTitle,
            FolderIconBinder.getDefault(),
            0.0f,
            0,
            false,
            false,
            z,
            bgColor,
            null,
            null
        )

        activity.adapter = NoteListAdapter(adapterParams, 0)

        val rv = thisApply.recyclerView
        // Reads back the decoration stored on the activity above instead of creating a second one.
        val decor = activity.itemDecor
        rv.addItemDecoration(decor)
        // layout is the Int given to SetUpRecyclerViewAction, forwarded with false as the second
        // argument.
        activity.setViewMode(layout, false)
    }
}
